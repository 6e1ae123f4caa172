package app.data;

/** The name a chapter's page answer gives its mask tags: the same as PrivacyTag. */
public class TagItem extends PrivacyTag {
}
