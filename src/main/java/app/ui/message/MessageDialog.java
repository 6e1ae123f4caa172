/*
 * Displays a single optional message in a non-cancelable dialog; the showing flag turns repeated
 * show, dismiss and cancel calls into no-ops, and the text view is hidden whenever the message is
 * null.
 */
package app.ui.message;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import app.wallet.services.LayoutIds;
import app.wallet.services.StyleIds;
import app.wallet.services.ViewIds;

public class MessageDialog extends AppCompatDialog {

    public boolean showing;

    public String message;

    public MessageDialog(Context context, String message) {
        super(context, StyleIds.messageDialog);
        this.message = message;
    }

    public static MessageDialog create(Context context, String message) {
        MessageDialog messageDialog = new MessageDialog(context, message);
        // Neither a back press nor an outside touch closes it; it closes only through dismiss or
        // cancel calls.
        messageDialog.setCancelable(false);
        messageDialog.setCanceledOnTouchOutside(false);
        return messageDialog;
    }

    @Override
    public void cancel() {
        if (!this.showing) {
            return;
        }
        super.cancel();
        this.showing = false;
    }

    @Override
    public void dismiss() {
        if (!this.showing) {
            return;
        }
        super.dismiss();
        this.showing = false;
    }

    /**
     * Updates only the view, not the stored message field, and needs the content view set in
     * onCreate, so call it after the dialog has been shown; e.g. null hides the text and "Saving"
     * shows it.
     */
    public void setMessage(String message) {
        TextView messageTextView = (TextView) this.findViewById(ViewIds.messageText);
        messageTextView.setVisibility(message == null ? View.GONE : View.VISIBLE);
        messageTextView.setText(message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.messageDialog);

        TextView messageTextView = (TextView) this.findViewById(ViewIds.messageText);
        // A null message hides the view; otherwise the view shows the constructor's text.
        if (this.message == null) {
            messageTextView.setVisibility(View.GONE);
        } else {
            messageTextView.setText(message);
        }
    }

    @Override
    public void show() {
        if (this.showing) {
            return;
        }
        super.show();
        this.showing = true;
    }
}
