// Stand-in for the baoyz ActionSheet library (com.baoyz.actionsheet): shows the sheet as an
// android.app.AlertDialog with one item per other-button title and the cancel button as the
// negative button.
package com.baoyz.actionsheet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;

/**
 * Unlike the library's ActionSheet, a Fragment added through the fragment manager, this one is a
 * plain object, so nothing is added to the manager or its back stack.
 */
public class ActionSheet {

	public interface ActionSheetListener {

		/** Called when a button other than cancel is pressed, before the sheet is dismissed. */
		void onOtherButtonClick(ActionSheet actionSheet, int index);

		/** Called once when the sheet goes away; isCancel is false after an other-button press. */
		void onDismiss(ActionSheet actionSheet, boolean isCancel);
	}

	private final Context context;
	private final String cancelButtonTitle;
	private final String[] otherButtonTitles;
	private final boolean cancelableOnTouchOutside;
	private final ActionSheetListener listener;
	private boolean cancelled = true;
	private boolean dismissed = false;

	private ActionSheet(Builder builder) {
		this.context = builder.context;
		this.cancelButtonTitle = builder.cancelButtonTitle;
		this.otherButtonTitles = builder.otherButtonTitles;
		this.cancelableOnTouchOutside = builder.cancelableOnTouchOutside;
		this.listener = builder.listener;
	}

	public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
		// The sheet is a plain dialog, so the fragment manager is not needed.
		return new Builder(context);
	}

	private void showDialog() {
		AlertDialog.Builder b = new AlertDialog.Builder(context);
		b.setItems(otherButtonTitles, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog dismisses itself after an item click, which then reports onDismiss.
				cancelled = false;
				if (listener != null) {
					listener.onOtherButtonClick(ActionSheet.this, which);
				}
			}
		});
		if (cancelButtonTitle != null) {
			b.setNegativeButton(cancelButtonTitle, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					cancelled = true;
				}
			});
		}
		b.setCancelable(true);
		AlertDialog dialog = b.create();
		dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (dismissed) {
					return;
				}
				dismissed = true;
				if (listener != null) {
					listener.onDismiss(ActionSheet.this, cancelled);
				}
			}
		});
		dialog.show();
	}

	public static class Builder {

		private final Context context;
		private String cancelButtonTitle;
		private String[] otherButtonTitles = new String[0];
		private boolean cancelableOnTouchOutside;
		private ActionSheetListener listener;

		private Builder(Context context) {
			this.context = context;
		}

		public Builder setCancelButtonTitle(String title) {
			cancelButtonTitle = title;
			return this;
		}

		public Builder setOtherButtonTitles(String... titles) {
			otherButtonTitles = titles == null ? new String[0] : titles;
			return this;
		}

		public Builder setCancelableOnTouchOutside(boolean cancelable) {
			cancelableOnTouchOutside = cancelable;
			return this;
		}

		public Builder setListener(ActionSheetListener listener) {
			this.listener = listener;
			return this;
		}

		public ActionSheet show() {
			ActionSheet sheet = new ActionSheet(this);
			sheet.showDialog();
			return sheet;
		}
	}
}
