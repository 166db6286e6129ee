/*
 * Adapter that turns Exercise items into list rows with a numbered name, a type icon, a thumbnail
 * and an optional phase header. getView inflates the row layout only when no recycled view is
 * passed, caches the row's child views in a Holder stored as the view tag, and refills every field
 * on each call. The header shows only for the first exercise of a phase (positionInPhase 1) and is
 * hidden otherwise, so a recycled row never keeps a stale header.
 */
package com.velvarel.app.session.exercises;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvarel.app.R;
import com.velvarel.core.utils.ImageUtils;
import com.velvarel.core.utils.TextInjector;
import com.velvarel.data.pojo.Exercise;

public class ExerciseListAdapter extends ArrayAdapter<Exercise> {

	private Context context;
	private final int layout;

	public static class Holder {
		TextView name;
		TextView header;
		ImageView thumbnail;
		ImageView iconType;
	}

	/**
	 * Shared by all rows. The same placeholder appears while loading, for an empty URI and on
	 * failure, and loaded images are cached both in memory and on disc.
	 */
	static final DisplayImageOptions IMAGE_OPTIONS = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.shared_placeholder_640x360)
			.showImageForEmptyUri(R.drawable.shared_placeholder_640x360)
			.showImageOnFail(R.drawable.shared_placeholder_640x360).cacheOnDisc(true)
			.cacheInMemory(true).build();

	public ExerciseListAdapter(Context context, int resource) {
		super(context, resource);
		this.layout = resource;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Exercise item = getItem(position);
		Holder holder;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(layout, null);

			holder = new Holder();
			holder.name = (TextView) convertView.findViewById(R.id.session_listItemTextName);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.session_listItemThumbnail);
			holder.iconType = (ImageView) convertView.findViewById(R.id.session_listItemIcType);
			holder.header = (TextView) convertView.findViewById(R.id.session_listItemHeader);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		TextInjector injector = new TextInjector(convertView);

		injector.injectResource(holder.name, item.getName());
		// Prefixes the injected name with the 1-based position, so row 0 whose name text is
		// "Squat" becomes "1:  Squat".
		holder.name.setText((position + 1) + ":  " + holder.name.getText());

		holder.iconType.setImageDrawable(ExerciseType.getFromName(item.getVariables().getType()).getDrawable(context));

		// The URL is the image variant that ImageUtils.getImageWithWidth picks for 160 run through
		// ImageUtils.toPixels. Because the loader reuses the holder's thumbnail view, a recycled
		// row gets the new image.
		ImageLoader.getInstance().displayImage(ImageUtils.getImageWithWidth(item.getImages(), ImageUtils.toPixels(160, getContext())), holder.thumbnail,
				IMAGE_OPTIONS);

		if (item.getPositionInPhase() == 1) {
			holder.header.setVisibility(View.VISIBLE);
			injector.injectResource(holder.header, item.getPhase());
		} else {
			holder.header.setVisibility(View.GONE);
		}

		return convertView;
	}

}
