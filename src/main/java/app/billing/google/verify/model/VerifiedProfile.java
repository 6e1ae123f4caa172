package app.billing.google.verify.model;

import h.l.a.profiles.ProfileInfo;

/** The server's check of a Google order (answer of request 197): a rank other than 0 means paid. */
public class VerifiedProfile extends ProfileInfo {
}
