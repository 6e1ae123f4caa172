// Stand-in for an obfuscated date-picker library (h.h.*, its builder), which no registry serves: builds a
// picker that Android's own DatePickerDialog shows (h.h.h.i_2). Only the members the profile form calls;
// styling calls are kept for the chain and change nothing.
package h.h.b;

import android.content.Context;
import android.view.View;

import java.util.Calendar;

import h.h.h.i_2;

public class a_2 {

    /** The date chosen, with the view that confirmed it (null for the dialog's own button). */
    public interface OnTimeSelectListener {
        void onTimeSelect(java.util.Date date, View view);
    }

    /** Fills the custom header layout (its buttons cancel or confirm the choice). */
    public interface CustomListener {
        void customLayout(View view);
    }

    private final Context context;
    private final OnTimeSelectListener listener;
    private Calendar date = Calendar.getInstance();
    private int layoutRes;
    private CustomListener customListener;

    public a_2(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The date shown first. */
    public a_2 d(Calendar date) {
        this.date = date;
        return this;
    }

    /** The custom header layout and what fills it. */
    public a_2 g(int layoutRes, CustomListener customListener) {
        this.layoutRes = layoutRes;
        this.customListener = customListener;
        return this;
    }

    public a_2 c(boolean cancelable) {
        return this;
    }

    public a_2 m(boolean[] type) {
        return this;
    }

    public a_2 e(int color) {
        return this;
    }

    public a_2 f(int count) {
        return this;
    }

    public a_2 l(int a, int b, int c, int d, int e, int f) {
        return this;
    }

    public a_2 h(float spacing) {
        return this;
    }

    public a_2 k(int color) {
        return this;
    }

    public a_2 b(boolean centerLabel) {
        return this;
    }

    public a_2 i(int color) {
        return this;
    }

    public a_2 j(int color) {
        return this;
    }

    public i_2 a() {
        return new i_2(context, date, layoutRes, customListener, listener);
    }
}
