/*
 * Fills review rows for a list adapter: getView casts the item at a position and hands it to the
 * static bindReviewView, which any caller can also use to fill a single row outside the adapter. A
 * recycled view is reused as is, while a null one is inflated fresh from the review item layout.
 * Text fields, numeric ratings and the rating bar are set from the review data, and the avatar is
 * then loaded asynchronously over a placeholder.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tortafen.model.ReviewInfoResult;

import app.util.ImageTransformer;
import app.adapter.ListItemAdapter;

import java.util.ArrayList;

public class ReviewAdapter extends ListItemAdapter {

	/**
	 * Rows are inflated from the review item layout, the same one bindReviewView inflates when it
	 * gets no recycled view.
	 */
	public ReviewAdapter(Context context, ArrayList items) {
		super(context, items, res.Layouts.review_item);
	}
	
	public static LinearLayout bindReviewView(
			Context context, int position, ReviewInfoResult.ReviewsDatas item, View view) {
		LinearLayout linearlayout = null;
		if (view == null) {
			linearlayout = (LinearLayout) ListItemAdapter.inflateLayout(context, res.Layouts.review_item);
		}
		else {
			linearlayout = (LinearLayout)view;
		}

	
		TextView user_name = (TextView) linearlayout.findViewById(res.Ids.review_user_name);
		TextView content = (TextView) linearlayout.findViewById(res.Ids.review_content);
		TextView rating2 = (TextView) linearlayout.findViewById(res.Ids.review_rating2);
		TextView rating3 = (TextView) linearlayout.findViewById(res.Ids.review_rating3);
		TextView rating4 = (TextView) linearlayout.findViewById(res.Ids.review_rating4);
		TextView time = (TextView) linearlayout.findViewById(res.Ids.review_time);
		RatingBar bar = (RatingBar) linearlayout.findViewById(res.Ids.review_rating_bar);

		final ImageView review_avatar = (ImageView) linearlayout
				.findViewById(res.Ids.review_avatar);
		// The placeholder is set before the download starts, so a recycled row never keeps showing
		// the previous reviewer's photo while the new one loads.
		review_avatar.setImageResource(res.Drawables.review_avatar_placeholder);

		user_name.setText(item.getName());

		content.setText(item.getContent());

		// Ratings two to four are cut to whole numbers for display, so 4.7 shows as "4"; only the
		// first rating keeps its fraction on the bar.
		rating2.setText(String.valueOf((int) item.getRating2()));

		rating3.setText(String.valueOf((int) item.getRating3()));

		rating4.setText(String.valueOf((int) item.getRating4()));

		time.setText(String.valueOf(item.getTime()));

		bar.setRating(item.getRating1());

		final String userPhotoUrl = item.getUserPhotoUrl();

		// If the loader rejects its arguments, the trace is printed and the row is still returned
		// with the placeholder avatar.
		try {
			new ImageTransformer(context, review_avatar, userPhotoUrl)
					.execute();
		} catch (IllegalArgumentException iae) {
			iae.printStackTrace();
		}
		return linearlayout;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		ReviewInfoResult.ReviewsDatas item = (ReviewInfoResult.ReviewsDatas) items.get(position);
		return bindReviewView(context, position, item, view);		
	}
	
	/**
	 * Returns the adapter's own list reference, so changes through it are seen by getView.
	 */
	public ArrayList getReviews() {
		return this.items;
	}
	
	/**
	 * Replaces the list that getView reads from on its next call.
	 */
	public void setReviews(ArrayList stringlist) {
		this.items = stringlist;
	}
}
