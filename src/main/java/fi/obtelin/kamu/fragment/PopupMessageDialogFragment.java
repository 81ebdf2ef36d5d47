/*
 * Shows a PopupMessage in a dialog whose title and body are picked by the device language.
 * newInstance stores the message in the argument bundle, and onCreate reads it back into mMessage.
 * onCreateView then chooses English or Swedish text, falls back to Finnish, and renders both
 * strings as HTML through AndroidUtils.fromHtml. onStart makes the dialog non-cancelable and
 * stretches its window to full width, leaving the close button to dismiss it.
 */
package fi.obtelin.kamu.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textview.MaterialTextView;

import fi.obtelin.kamu.R;
import fi.obtelin.kamu.entity.PopupMessage;
import fi.obtelin.kamu.tools.AndroidUtils;

import java.util.Locale;

public class PopupMessageDialogFragment extends DialogFragment {
    public static final String TAG = "PopupDialog";
    private static final String ARG_MESSAGE = "message";
    private PopupMessage mMessage = null;

    public static PopupMessageDialogFragment newInstance(PopupMessage message) {
        PopupMessageDialogFragment fragment = new PopupMessageDialogFragment();
        Bundle args = new Bundle();
        // The message travels as a Serializable argument so the framework can restore it when it
        // recreates the fragment, which is why PopupMessage must be Serializable.
        args.putSerializable(ARG_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the message stored by newInstance; without arguments mMessage stays null.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            mMessage = (PopupMessage) bundle.getSerializable(ARG_MESSAGE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_popup_message_dialog, container, false);
        MaterialTextView title = v.findViewById(R.id.fragment_popup_message_dialog_title);
        MaterialTextView content = v.findViewById(R.id.fragment_popup_message_dialog_content);
        Button closeButton = v.findViewById(R.id.fragment_popup_message_close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });
        // Language code of the default locale, e.g. "sv"; any language other than "en" or "sv"
        // leaves both strings null here.
        String locale = Locale.getDefault().getLanguage();
        String titleStr = null;
        String contentStr = null;
        if (locale != null) {
            switch (locale) {
                case "en":
                    titleStr = mMessage.getTitleEn();
                    contentStr = mMessage.getContentEn();
                    break;
                case "sv":
                    titleStr = mMessage.getTitleSv();
                    contentStr = mMessage.getContentSv();
                    break;
                default:
                    break;
            }
        }
        // Finnish covers other languages and also a null localized field, e.g. a Swedish device
        // with getTitleSv() null shows the Finnish title; title and content fall back
        // independently.
        if (titleStr == null) {
            titleStr = mMessage.getTitleFi();
        }
        if (contentStr == null) {
            contentStr = mMessage.getContentFi();
        }
        // The text is parsed as HTML, so markup stored in the message renders as styled text.
        title.setText(AndroidUtils.fromHtml(getContext(), titleStr));
        content.setText(AndroidUtils.fromHtml(getContext(), contentStr));
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Back-key cancelling is disabled; width matches the parent so the dialog spans the
            // screen while height wraps the text.
            dialog.setCancelable(false);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }
}
