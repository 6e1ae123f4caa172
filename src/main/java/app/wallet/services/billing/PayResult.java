package app.wallet.services.billing;

/**
 * The outcome of a purchase, handed by a PayChannel to its PayListener.
 */
public abstract class PayResult {

    /** The purchase completed; {@code routed}: the channel already handled the follow-up. */
    public static class PurchaseSuccessEvent extends PayResult {
        public final boolean routed;

        public PurchaseSuccessEvent(boolean routed) {
            this.routed = routed;
        }
    }

    /** The purchase did not complete (screens show it as a failure). */
    public static class PurchaseFailureEvent extends PayResult {
        public final String message;

        public PurchaseFailureEvent(String message) {
            this.message = message;
        }
    }

    /** A failure with its reason. */
    public static class PurchaseErrorResult extends PurchaseFailureEvent {
        public final PurchaseErrorDetail detail;

        public PurchaseErrorResult(PurchaseErrorDetail detail) {
            super(detail.message);
            this.detail = detail;
        }
    }

    public static class PurchaseErrorDetail {
        public final String message;

        public PurchaseErrorDetail(String message) {
            this.message = message;
        }
    }

    /** The user left the payment, or it stays unpaid. */
    public static class PurchaseCancelResult extends PayResult {
        public final boolean routed;

        public PurchaseCancelResult(boolean routed) {
            this.routed = routed;
        }
    }

    /** Paid but not yet confirmed. */
    public static class PurchasePendingResult extends PayResult {
        public final boolean routed;

        public PurchasePendingResult(boolean routed) {
            this.routed = routed;
        }
    }
}
