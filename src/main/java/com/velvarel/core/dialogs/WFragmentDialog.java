/*
 * Builds a custom dialog fragment. The nested Builder writes the title, icon, message, button
 * texts, flags and listeners straight into one fragment instance. onCreateDialog later reads those
 * fields to pick a layout and reveal only the views that have content. A preset turns it into a
 * transparent, cancelable progress dialog that cancels network requests through the hosting
 * BaseActivity's SpiceManager. The configuration lives only in fields, so a fragment recreated
 * from saved state removes itself in onCreate.
 */
package com.velvarel.core.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvarel.core.R;
import com.velvarel.core.activities.BaseActivity;
import com.velvarel.data.rest.RestNotification;
import com.velvarel.rest.request.VelvarelRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

public class WFragmentDialog extends DialogFragment {

	/**
	 * Each setter returns the same Builder so calls chain. A setter called twice keeps the last
	 * value, and options may be set in any order before create.
	 */
	public static class Builder{
		
		/**
		 * The fragment is made when the Builder is made, so every setter edits this one instance
		 * and create hands it out; two create calls return the same object.
		 */
		WFragmentDialog dialog = new WFragmentDialog();
		
		
		public  Builder postivetext(String text){
			dialog.mPositiveText = text;
			return this;
		}
		
		public  Builder negativeText(String text){
			dialog.mNegativeText = text;
			return this;
		}
		
		public  Builder message(String text){
			dialog.mMessage = text;
			return this;
		}

		public  Builder title(String text){
			dialog.mTitle = text;
			return this;
		}
		
		public Builder positiveClickListener(DialogInterface.OnClickListener listener){
			dialog.mPositiveListener = listener;
			return this;
		}
		
		public Builder onDismissListener(DialogInterface.OnDismissListener dismissListener){
			dialog.mDismissListener = dismissListener;
			return this;
		}
		
		public Builder negativeClickListener(DialogInterface.OnClickListener listener){
			dialog.mNegativeListener = listener;
			return this;
		}
		
		public Builder cancelable(boolean flag){
			dialog.cancelable = flag;
			return this;
		}
		
		public Builder cancelableOnTouchOutside(boolean flag){
			dialog.cancelableOnTouchOutside = flag;
			return this;
		}
		
		public Builder progress(boolean flag){
			dialog.progress = flag;
			return this;
		}
		
		public Builder transparent(boolean flag){
			dialog.transparent = flag;
			return this;
		}
		
		public Builder onCancelListener(DialogInterface.OnCancelListener listener){
			dialog.mCancelListener = listener;
			return this;
		}
		
		public Builder icon(int imageId){
			dialog.mIconId = imageId;
			return this;
		}
		
		// Loading dialog that cancels the given requests when the user cancels it
		public Builder presetNetwork(final VelvarelRequest... requests){
			// Sets four flags and a cancel listener in one chain. The listener replaces any set
			// earlier, and a later onCancelListener call would replace it and lose the request
			// cancelling. Outside touches do not cancel this dialog.
			transparent(true).cancelable(true).progress(true).cancelableOnTouchOutside(false).onCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialogInterface) {
					// Requests are cancelled only when the dialog sits in a BaseActivity; any
					// other host, or a detached fragment whose activity is null, skips cancelling
					// without notice.
					if(dialog.getActivity() instanceof BaseActivity){
						BaseActivity activity = (BaseActivity)dialog.getActivity();
						if(requests != null){
							for (VelvarelRequest req : requests){
								// A RejectedExecutionException is logged and the loop moves on, so
								// one failed cancel does not stop the remaining requests.
								try{
									activity.getSpiceManager().cancel(req);
								}catch(RejectedExecutionException e){
									Log.e("wfragmentdialog", "could not cancel request");
								}
							}
						}
					}
				}
			});
			return this;
		}
		
		public Builder presetNotification(RestNotification... notifications){
			
			return this;
		}
		
		
		public WFragmentDialog create(){
			return dialog;
		}
		
	}
	
	List<VelvarelRequest> requestList = new ArrayList<VelvarelRequest>();
	boolean cancelable = true;
	boolean progress = false;
	boolean transparent = false;
	boolean cancelableOnTouchOutside = true;
	boolean network = false;
	String mMessage, mTitle, mPositiveText, mNegativeText;
	DialogInterface.OnClickListener mPositiveListener, mNegativeListener;
	DialogInterface.OnDismissListener mDismissListener;
	DialogInterface.OnCancelListener mCancelListener;
	/**
	 * Zero, the default, means no icon; only positive ids are shown.
	 */
	int mIconId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Recreated by the system (rotation, process restart), the fragment has lost what the
		// Builder set, listeners included, so it is removed instead of showing an empty dialog.
		if(savedInstanceState != null){
			setShowsDialog(false);
			dismiss();
		}
	}

	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Transparent dialogs use their own layout and a clear window background, and all others
        // use the generic layout. The window title feature is turned off; the layouts hold their
        // own title row.
        Dialog mDialog = new Dialog(getActivity());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(transparent){
        	mDialog.setContentView(R.layout.w_dialog_transparent);
        	mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }else{
        	mDialog.setContentView(R.layout.w_dialog_generic);
        }
        // Cancelability is set on the fragment, which applies it to its dialog; outside-touch
        // cancelling is set on the Dialog directly.
        setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        mDialog.setOnDismissListener(mDismissListener);
        mDialog.setOnCancelListener(mCancelListener);
        View v;
        // Each section's container is revealed when any of its parts has content, then each part
        // separately. For example, an icon with no title shows the title row with only the icon
        // visible.
        if(mTitle != null || mIconId >0){
        	v = mDialog.findViewById(R.id.dialog_title_layout);
        	v.setVisibility(View.VISIBLE);
        }
        if(mTitle != null){
        	TextView titleView = (TextView)mDialog.findViewById(R.id.dialog_title);
            titleView.setText(mTitle);
            titleView.setVisibility(View.VISIBLE);
        }
        if(mIconId > 0){
        	ImageView iconView = (ImageView)mDialog.findViewById(R.id.dialog_icon);
            iconView.setImageDrawable(getActivity().getResources().getDrawable(mIconId));
            iconView.setVisibility(View.VISIBLE);
        }
        if(progress || mMessage != null){
        	v = mDialog.findViewById(R.id.dialog_message_layout);
        	v.setVisibility(View.VISIBLE);
        }
        if(progress){
        	ProgressBar p = (ProgressBar)mDialog.findViewById(R.id.dialog_progress);
        	p.setVisibility(View.VISIBLE);
        }
        if(mMessage != null){
        	TextView messageView = (TextView)mDialog.findViewById(R.id.dialog_message);
            messageView.setText(mMessage);
            messageView.setVisibility(View.VISIBLE);
        }
        if(mPositiveText != null || mNegativeText != null){
        	v = mDialog.findViewById(R.id.dialog_button_layout);
        	v.setVisibility(View.VISIBLE);
        }
        if(mPositiveText != null){
        	TextView b = (TextView)mDialog.findViewById(R.id.dialog_positive_button);
        	b.setText(mPositiveText);
        	b.setVisibility(View.VISIBLE);
        	// The click only calls the listener, with which set to 0 for both buttons. It does not
        	// dismiss, so the listener must close the dialog if it should close.
        	b.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mPositiveListener != null){
						mPositiveListener.onClick(getDialog(), 0);
					}
				}
			});
        }
        if(mNegativeText != null){
        	TextView b = (TextView)mDialog.findViewById(R.id.dialog_negative_button);
        	b.setText(mNegativeText);
        	b.setVisibility(View.VISIBLE);
        	b.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mNegativeListener != null){
						mNegativeListener.onClick(getDialog(), 0);
					}
				}
			});
        }
        return mDialog;
    }

	/**
	 * The stored listener runs before the fragment's own dismissal handling.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		if(mDismissListener != null){
			mDismissListener.onDismiss(dialog);
		}
		super.onDismiss(dialog);
	}

	/**
	 * The cancel listener runs first, then the fragment's own cancel handling.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		if(mCancelListener != null){
			mCancelListener.onCancel(dialog);
		}
		super.onCancel(dialog);
	}

}
