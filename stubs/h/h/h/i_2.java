// Stand-in for an obfuscated date-picker library (h.h.*, its picker view), which no registry serves: a
// DatePickerDialog with the caller's custom header; t() shows, f() dismisses, z() hands the chosen date to
// the listener.
package h.h.h;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

import h.h.b.a_2;

public class i_2 {
    private final DatePickerDialog dialog;
    private final a_2.OnTimeSelectListener listener;

    public i_2(Context context, Calendar date, int layoutRes, a_2.CustomListener customListener,
               a_2.OnTimeSelectListener listener) {
        this.listener = listener;
        dialog = new DatePickerDialog(context, (view, year, month, day) -> select(null),
                date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        if (layoutRes != 0) {
            View header = LayoutInflater.from(context).inflate(layoutRes, null);
            if (customListener != null) customListener.customLayout(header);
            dialog.setCustomTitle(header);
        }
    }

    private void select(View view) {
        DatePicker picker = dialog.getDatePicker();
        Calendar chosen = Calendar.getInstance();
        chosen.clear();
        chosen.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        listener.onTimeSelect(chosen.getTime(), view);
    }

    /** Shows the picker. */
    public void t() {
        dialog.show();
    }

    /** Dismisses it. */
    public void f() {
        dialog.dismiss();
    }

    /** Hands the date on the picker to the listener. */
    public void z() {
        select(null);
    }

    public DatePicker getDatePicker() {
        return dialog.getDatePicker();
    }
}
