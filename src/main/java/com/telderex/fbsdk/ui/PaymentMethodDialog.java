/*
 * Shows a list dialog titled with the product name and amount and reports the choice through a
 * listener taken from the fragment arguments. Because the listener is Parcelable, it stays in the
 * arguments bundle when the fragment is recreated.
 */
package com.telderex.fbsdk.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Parcelable;

/**
 * Asks how to pay for a product: 1 Alipay, 2 WeChat. The arguments hold productId, productName,
 * totalAmount and the OnResponseListener.
 */
public class PaymentMethodDialog extends DialogFragment {

    /**
     * Parcelable so it can be kept in the arguments Bundle under the key onResponseListener.
     */
    public interface OnResponseListener extends Parcelable {
        void onResponse(int payMethod);

        void onCancel();
    }

    /**
     * Order matters: index 0 becomes method 1 and index 1 becomes method 2 in onClick.
     */
    private static final String[] METHODS = {"支付宝", "微信支付"};

    private OnResponseListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            listener = getArguments().getParcelable("onResponseListener");
        } catch (BadParcelableException e) {
            // Restored after the process that showed it ended: the listener can't be rebuilt, so
            // the dialog closes.
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Two spaces separate name and amount, for example "Gems  600" for totalAmount 600; a
        // missing totalAmount reads as 0.
        String title = args.getString("productName") + "  " + args.getInt("totalAmount");
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setItems(METHODS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The list index is shifted to the 1-based method codes, so tapping the
                        // second row sends 2.
                        listener.onResponse(which + 1);
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A back press or a touch outside the dialog ends here; choosing an item dismisses without
        // a cancel, so the listener hears one or the other.
        listener.onCancel();
    }
}
