/*
 * Lists downloaded content so it can be opened offline. onCreate builds the screen and binds a
 * ListView to a ContentAdapter that reads the same offlineContents list the activity fills. A
 * ContentPageViewModel's LiveData then delivers the content page list. From each delivery, type
 * "t" entries are always appended, and type "p" entries only when their hidden local file is
 * found. The adapter is then notified, or the placeholder is shown if nothing qualified. Tapping a
 * row opens a flash card or ContentPageActivity, depending on the type.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.valmerix.R;
import com.valmerix.databinding.ActivityOfflineContentBinding;
import com.valmerix.databinding.ItemContentBinding2;
import com.valmerix.datamodels.Content;
import com.valmerix.datamodels.ContentPageResponse;
import com.valmerix.util.AppUtils;
import com.valmerix.util.Logger;
import com.valmerix.utilsk.FlashCardUtils;
import com.valmerix.viewmodels.ContentPageViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class OfflineContentActivity extends BaseActivity
{
	private ContentAdapter adapter;
	private TextView placeholderText;
	private RelativeLayout placeholderLayout;
	private ActivityOfflineContentBinding binding;
	/**
	 * Same instance the adapter holds, so rows appended in the observer appear after
	 * notifyDataSetChanged without handing the adapter a new list.
	 */
	private ArrayList<Content> offlineContents;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppUtils.Companion.setStatusBarStyle(OfflineContentActivity.this);
		binding= ActivityOfflineContentBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		offlineContents = new ArrayList<>();
		((TextView) findViewById(R.id.tvTitle)).setText(R.string.downloads);
		ImageView backButton = findViewById(R.id.ivBackButton);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView lvOfflineContent = findViewById(R.id.lvOfflineContent);
		placeholderLayout = findViewById(R.id.rlPlaceholder);
		placeholderText = findViewById(R.id.tvPlaceholder);
		// The adapter keeps a reference to offlineContents, not a copy; replacing the field with a
		// new list would leave the adapter showing the old one.
		adapter = new ContentAdapter(OfflineContentActivity.this, offlineContents);
		lvOfflineContent.setAdapter(adapter);
		Logger.logError("download", "filefolder" + offlineContents.size());

		// The observer is tied to this activity as lifecycle owner, so onChanged runs only while
		// the activity is active and stops after it is destroyed.
		ContentPageViewModel viewModel = new ContentPageViewModel(OfflineContentActivity.this, "");
		viewModel.getContentPageListData().observe(OfflineContentActivity.this, new Observer<ArrayList<ContentPageResponse>>() {
			@Override
			public void onChanged(ArrayList<ContentPageResponse> contentPageResponse)
			{
				if(contentPageResponse != null)
				{
					// Reverses the delivered list in place before iterating, so rows come out in
					// the opposite order; for example responses [A, B, C] become rows C, B, A.
					Collections.reverse(contentPageResponse);
					for(ContentPageResponse item : contentPageResponse)
					{
						if(item.getType().equalsIgnoreCase("t"))
						{
							Logger.logError("download","content response");
							Logger.logError("downloadlink11duration",item.getPagesAndDuration()+"");
							// An empty conId becomes 0; a non-numeric one throws
							// NumberFormatException out of onChanged. Empty pages/duration and
							// icon link become "".
							Content content = new Content(item.getTitle(), item.getType(), TextUtils.isEmpty(item.getConId())?0L:Long.parseLong(item.getConId()), item.getName(), TextUtils.isEmpty(item.getPagesAndDuration())?"":item.getPagesAndDuration(), TextUtils.isEmpty(item.getIconLink())?"":item.getIconLink());
							offlineContents.add(content);
						}
						else if(item.getType().equalsIgnoreCase("p"))
						{
							Logger.logError("download","filefolder");
							Logger.logError("downloadlink11duration22",item.getPagesAndDuration()+"");
							// Expected file name: the last URL segment with ".pdf" removed and a
							// leading dot, e.g. ".../abc.pdf" gives "ValmeRix/.abc".
							File downloadedFile = new File(Environment.getExternalStorageDirectory(), "/ValmeRix/."+ AppUtils.Companion.getUrlLastSegment(item.getContent()).replace(".pdf",""));
							// A "p" entry is added only if its file exists. The external storage
							// root is checked first and the app-specific path only when that check
							// fails, so one entry is never added twice. Entries found in neither
							// place are skipped silently.
							if(downloadedFile.exists()){
								Content content = new Content(item.getTitle(), item.getType(), TextUtils.isEmpty(item.getConId())?0L:Long.parseLong(item.getConId()), item.getName(), TextUtils.isEmpty(item.getPagesAndDuration())?"":item.getPagesAndDuration(), TextUtils.isEmpty(item.getIconLink())?"":item.getIconLink());
								offlineContents.add(content);
							}else if(new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)+"/ValmeRix/."+ AppUtils.Companion.getUrlLastSegment(item.getContent()).replace(".pdf","")).exists())
							{
								// fall back to the app-specific downloads folder
								Content content = new Content(item.getTitle(), item.getType(), TextUtils.isEmpty(item.getConId())?0L:Long.parseLong(item.getConId()), item.getName(), TextUtils.isEmpty(item.getPagesAndDuration())?"":item.getPagesAndDuration(), TextUtils.isEmpty(item.getIconLink())?"":item.getIconLink());
								offlineContents.add(content);
							}
						}
					}
				}
				// The placeholder hides only when at least one row exists. Otherwise it shows the
				// offline instructions text, including when the delivered list is null.
				if(offlineContents.size() !=0){
					placeholderLayout.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
				}else{
					placeholderLayout.setVisibility(View.VISIBLE);
					placeholderText.setText(R.string.offline_instructions);
				}
			}
		});
	}


	/**
	 * Builds rows from the shared content list and routes taps to the viewer that matches each
	 * entry's type.
	 */
	public class ContentAdapter extends BaseAdapter
	{
		private Activity activity;
		private ArrayList<Content> contents;

		ContentAdapter(Activity activity, ArrayList<Content> contents)
		{
			this.activity = activity;
			this.contents = contents;
		}

		@Override
		public Content getItem(int position) {
			return contents.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, so they shift whenever the list order changes.
			return position;
		}

		@Override
		public int getCount() {
			// A null list counts as empty instead of throwing.
			return contents == null ? 0 : contents.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A fresh row binding is inflated on every call, attached to nothing, with parent only
			// used for layout params.
			ItemContentBinding2 itemBinding = ItemContentBinding2.inflate(getLayoutInflater(), parent, false);
			final Content content = contents.get(position);
			itemBinding.tvTitle.setText(content.getTitle());

			final String type = content.getType();
			// The type label is matched ignoring case. Every type other than "c", "v" and "f",
			// including "t" and "p", gets the doc label.
			if (type.equalsIgnoreCase("c") || type.equalsIgnoreCase("v")) {
				itemBinding.tvContentType.setText(R.string.video);
			} else if (type.equalsIgnoreCase("f")) {
				itemBinding.tvContentType.setText(R.string.flash_Card);
			} else {
				itemBinding.tvContentType.setText(R.string.doc);
			}
			// An empty pages/duration value hides the field, so it takes no space in the row.
			if(TextUtils.isEmpty(content.getPagesAndDuration()))
			{
				itemBinding.tvPagesAndDuration.setVisibility(View.GONE);
			}else{
				Logger.logError("pageDuration11",content.getPagesAndDuration()+"");
				itemBinding.tvPagesAndDuration.setText(content.getPagesAndDuration());
				itemBinding.tvPagesAndDuration.setVisibility(View.VISIBLE);
			}
			// The switch matches case-sensitively, unlike the label check above. A type differing
			// only in case therefore gets a label but no icon is set here.
			switch(type) {
				case "t":
				case "p":
					// The content link is passed as both image URL arguments, along with the type.
					AppUtils.Companion.setImageUsingGlide(OfflineContentActivity.this, itemBinding.ivContentIcon, content.getLink(), content.getLink(), type, true);
					break;
				case "c":
					itemBinding.ivContentIcon.setImageResource(R.drawable.icon_vimeo_video);
					break;
				case "v":
					AppUtils.Companion.setImageUsingGlide(OfflineContentActivity.this, itemBinding.ivContentIcon, content.getLink(), content.getLink(),"v", true);
					break;
				case "f":
					AppUtils.Companion.setImageUsingGlide(OfflineContentActivity.this, itemBinding.ivContentIcon, content.getLink(), content.getLink(), type, true);
					break;
			}

			itemBinding.contentContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A flash card opens through FlashCardUtils with conId and base course id as
					// strings. Every other type goes to ContentPageActivity with conId, type and
					// "My Downloads" as click source.
					if (content.getType().equals("f")) {
						FlashCardUtils.openFlashCard(activity, String.valueOf(content.getConId()), String.valueOf(content.getBaseCourseId()));
					} else {
						Bundle bundle = new Bundle();
						bundle.putLong("conId", content.getConId());
						bundle.putString("contentType", content.getType());
						bundle.putString("click_src", "My Downloads");
						bundle.putString("click_src_name", "My Downloads");

						Intent intent = new Intent(activity, ContentPageActivity.class);
						intent.putExtras(bundle);
						activity.startActivity(intent);
					}
					// Runs after either branch, so every tap is logged as a view event with the
					// content type.
					AppUtils.Companion.logViewEvent(OfflineContentActivity.this, "My Downloads", content.getType());
				}
			});
			return itemBinding.getRoot();
		}
	}

}
