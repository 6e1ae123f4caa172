package app.ui.dialogs.options;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import androidx.appcompat.app.AppCompatDialog;

import app.wallet.core.text.LocalizedStrings;
import app.subscription.OrderResultListener;

import app.wallet.services.LayoutIds;
import app.wallet.services.StyleIds;
import app.wallet.services.ViewIds;

/**
 * Pager of option pages with a primary button and a close button. The outcome goes to the listener
 * as confirmed or cancelled.
 */
public class OptionsDialog extends AppCompatDialog {
    public OptionList model = new OptionList();
    public boolean showing;
    public OptionAdapter adapter;
    public DotsIndicator indicator;
    public ViewPager2 pager;
    public TextView titleView;
    public TextView primaryButton;
    public ImageView closeButton;
    public OrderResultListener listener;

    /**
     * The type argument is accepted but not stored.
     */
    public OptionsDialog(Context context, String type, OrderResultListener listener) {
        super(context, StyleIds.optionsDialog);
        this.listener = listener;
    }

    private void onCloseClick(View v) {
        this.dismiss();
        this.notifyResult(1);
    }

    /**
     * Back press cancels the dialog and reports cancelled, but a touch outside the dialog does not
     * close it.
     */
    public static OptionsDialog create(Context context, OrderResultListener listener) {
        OptionsDialog dialog = new OptionsDialog(context, null, listener);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void cancel() {
        if (!this.showing) {
            return;
        }
        super.cancel();
        this.showing = false;
        // Cancelled is reported only when the dialog was showing, because the guard returns before
        // this point.
        this.notifyResult(1);
    }

    @Override
    public void dismiss() {
        if (!this.showing) {
            return;
        }
        super.dismiss();
        this.showing = false;
        // Releases the pager and the option list; model is null after this.
        this.pager = null;
        this.model.clear();
        this.model = null;
    }

    /**
     * The dialog closes before the listener hears of the confirmation.
     */
    private void onPrimaryClick(View v) {
        this.dismiss();
        this.notifyResult(0);
    }

    /**
     * Type 1 reports cancelled and type 0 reports confirmed. Any other value, or a null listener,
     * is ignored.
     */
    public final void notifyResult(int type) {
        OrderResultListener listener = this.listener;
        if (null == listener) {
            return;
        }
        if (1 == type) {
            listener.onCancelled();
        } else if (0 == type) {
            listener.onConfirmed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.optionsDialog);
        this.indicator = (DotsIndicator) findViewById(ViewIds.optionsIndicator);
        this.pager = (ViewPager2) findViewById(ViewIds.optionsPager);
        this.titleView = (TextView) findViewById(ViewIds.optionsTitle);
        this.primaryButton = (TextView) findViewById(ViewIds.optionsPrimaryButton);
        this.closeButton = (ImageView) findViewById(ViewIds.optionsCloseButton);

        // The adapter copies the model's list, so clearing the model on dismiss leaves the
        // adapter's items intact.
        this.adapter = new OptionAdapter(this.model.options);
        this.titleView.setText(this.model.getTitle());
        this.pager.setAdapter(this.adapter);
        this.primaryButton.setOnClickListener((View v) -> this.onPrimaryClick(v));
        this.closeButton.setOnClickListener((View v) -> this.onCloseClick(v));
        this.primaryButton.setText(LocalizedStrings.INSTANCE.get(60153));

        this.indicator.c(this.pager);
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
