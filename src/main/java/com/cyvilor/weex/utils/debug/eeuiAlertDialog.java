/*
 * Builds and shows an AlertDialog from a JSON description, with one single-line EditText per input
 * stacked in a padded vertical layout. Each button's listener reads every field's text when the
 * button is pressed and sends it through the JS callback with that button's index and title. Title
 * and message come straight from the JSON, and focus is requested only after the dialog is shown.
 */
package com.cyvilor.weex.utils.debug;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class eeuiAlertDialog {
    /**
     * A dialog with a text field per entry of "inputs" ({type: "text"|"number"|"password", placeholder, value,
     * autoFocus}) and up to three "buttons" (the first on the left). A button reports
     * {status: "click", position, title, data: [the fields' texts]}.
     */
    public static AlertDialog input(Context context, JSONObject object, JSCallback callback) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // This is 20 dp of side padding truncated to whole pixels: at density 2.625 it gives 52.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, 0, padding, 0);
        final List<EditText> fields = new ArrayList<>();
        JSONArray inputs = object.getJSONArray("inputs");
        EditText focus = null;
        // A missing inputs array creates no fields, and each click then reports an empty data
        // list.
        for (int i = 0; inputs != null && i < inputs.size(); i++) {
            JSONObject input = inputs.getJSONObject(i);
            EditText field = new EditText(context);
            field.setSingleLine();
            field.setHint(input.getString("placeholder"));
            field.setText(input.getString("value"));
            String type = input.getString("type");
            // Any other or missing type keeps the EditText's default input type.
            if ("number".equals(type)) {
                field.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if ("password".equals(type)) {
                field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            // Only the first field that asks for autoFocus is kept; later requests are ignored.
            if (input.getBooleanValue("autoFocus") && focus == null) {
                focus = field;
            }
            fields.add(field);
            layout.addView(field);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(object.getString("title"))
                .setMessage(object.getString("message"))
                .setView(layout);
        JSONArray buttons = object.getJSONArray("buttons");
        // Buttons past the third are dropped, matching the dialog's three slots, and a missing
        // array leaves the dialog with no buttons.
        int count = buttons == null ? 0 : Math.min(buttons.size(), 3);
        for (int i = 0; i < count; i++) {
            final int position = i;
            // Captured per button, so position is the index in the JSON array, not the slot the
            // button lands in.
            final String title = buttons.getString(i);
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                // Texts are read at click time, so they include whatever the user typed.
                List<String> data = new ArrayList<>();
                for (EditText field : fields) {
                    data.add(field.getText().toString());
                }
                Map<String, Object> result = new HashMap<>();
                result.put("status", "click");
                result.put("position", position);
                result.put("title", title);
                result.put("data", data);
                callback.invoke(result);
            };
            // one button: positive; two: negative, positive; three: negative, neutral, positive
            if (i == count - 1) {
                builder.setPositiveButton(title, listener);
            } else if (i == 0) {
                builder.setNegativeButton(title, listener);
            } else {
                builder.setNeutralButton(title, listener);
            }
        }
        // show creates the dialog window, so the fields are attached when focus is requested
        // afterwards.
        AlertDialog dialog = builder.show();
        if (focus != null) {
            focus.requestFocus();
        }
        return dialog;
    }
}
