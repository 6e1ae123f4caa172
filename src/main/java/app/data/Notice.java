package app.data;

/** A notice shown at start (answer of request 199): the same message as Message2, under its own name. */
public class Notice extends Message2 {
}
