package app.data;

/** A notice shown at start (answer of request 199): the same message as Message2, under the list's name. */
public class Coupon2 extends Message2 {
}
