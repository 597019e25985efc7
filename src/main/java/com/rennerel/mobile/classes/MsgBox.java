package com.rennerel.mobile.classes;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * A dialog with a message and an OK button; the title is left out where none is given.
 */
public class MsgBox {

    public static void show(Context context, String message) {
        show(context, message, null);
    }

    public static void show(Context context, String message, String title) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
