package app.data;

/** An offer's picture (banner, badge, thumbnail, icon): a path with its size range, as Targeting. */
public class Media extends Targeting {
}
