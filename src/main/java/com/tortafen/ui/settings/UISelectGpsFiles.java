/*
 * Lists recent GPS log files with checkboxes that all start checked. Next turns the checked files
 * into shareable Uris and mails them to support. When a network is available, a background thread
 * first calls getClientUpdate behind a progress dialog and passes its result code (or -2) to the
 * mail body through SendFilesRunnable on the UI thread. Offline, the mail opens at once with -2.
 * Any return from the mail request closes the activity.
 */
package com.tortafen.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.tortafen.a5i_3d.plus.R;
import com.tortafen.model.network.WebResultAbstractV2;
import com.tortafen.web.NaviKingApi;

import java.io.File;
import java.util.ArrayList;

import android.app.AlertDialog;

import app.base.BaseActivity;
import app.util.AppUtils;
import app.util.GpsLogFiles;
import app.util.ProgressDialogHelper;
import util.ShareUtils;

public class UISelectGpsFiles extends BaseActivity {
	
	/**
	 * This list holds the check state for each row position and is the source of truth for the
	 * checkboxes. List rows are recycled, so their views cannot hold that state.
	 */
	ArrayList<Boolean> checkedStates;
	
	ArrayList<File> files;
	GpsFileAdapter adapter;
	
	Button nextButton;
	ListView listView;
	AlertDialog progressDialog;
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// The loop uses the adapter's row count as its bound, so checkedStates and files must
			// have at least that many entries.
			int listViewCount = listView.getCount();
			final ArrayList<Uri> checkedFiles = new ArrayList<Uri>();
			
			for (int i = 0; i < listViewCount; i++) {
				boolean isChecked = checkedStates.get(i);
				if (isChecked) {
					Uri fileUri;
					if (Build.VERSION.SDK_INT >= 24) {
						fileUri = FileProvider.getUriForFile(UISelectGpsFiles.this, getPackageName() + ".fileprovider", files.get(i));
					} else {
						fileUri = Uri.fromFile(files.get(i));
					}
					checkedFiles.add(fileUri);
				}
			}
			
			sendFiles(checkedFiles);
		}
	};
	
	void setupList() {
		
		ArrayList<File> currentGpsLogFiles = GpsLogFiles.instance.getRecentGpsLogs(this);
		final int fileCount = currentGpsLogFiles.size();
		
		String [] fileNames = new String[fileCount];
		int count = 0;
		
		for (File currentFile : currentGpsLogFiles) {
			fileNames[count] = currentFile.getName();
			count++;
		}
		
		adapter = new GpsFileAdapter(this, currentGpsLogFiles);
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		
		// Every file starts selected, matching what getView shows on first display.
		checkedStates = new ArrayList<Boolean>();
		for (int i = 0; i < currentGpsLogFiles.size(); i++) {
			checkedStates.add(true);
		}
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				CheckedTextView checkBox = (CheckedTextView) v.findViewById(R.id.checkbox);
				// The state is toggled on the visible row and also stored by position, so getView
				// restores it when the row is recycled.
				boolean isCheckedAfter = !checkBox.isChecked();
				checkBox.setChecked(isCheckedAfter);
				checkedStates.set(position, isCheckedAfter);
			}
		});
	}
	
	static class ViewHolder {
		public TextView title;
		public CheckedTextView checkBox;
	}
	
	public class GpsFileAdapter extends BaseAdapter {

		private Activity activity;
		private ArrayList<File> files;
		private LayoutInflater inflater = null;

		public GpsFileAdapter(Activity activity, ArrayList<File> files) {
			this.activity = activity;
			this.files = files;
			inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() {
			return this.files.size();
		}

		@Override
		public Object getItem(int position) {
			return files.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View vi = convertView;
			ViewHolder holder;

			// Inflated rows keep a ViewHolder in their tag, so recycled rows skip findViewById.
			if (convertView == null) {

				holder = new ViewHolder();

				vi = inflater.inflate(R.layout.listview_select_gps_files, null);
			
				holder.title = (TextView) vi.findViewById(R.id.title);
				holder.checkBox = (CheckedTextView) vi.findViewById(R.id.checkbox);

				vi.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.title.setText(files.get(position).getName());
			
			boolean isChecked = checkedStates.get(position);
			holder.checkBox.setChecked(isChecked);

			return vi;
		}	
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		
		// The result stays RESULT_CANCELED unless it is set elsewhere.
		setResult(RESULT_CANCELED);
		
		files = GpsLogFiles.instance.getRecentGpsLogs(this);
		
		setupList();
	}
	
	@Override
	public void onPrepareLayout() {
		
		nextButton = (Button) findViewById(R.id.btn_next);
		listView = (ListView) findViewById(R.id.listview);
	}
	
	@Override
	public void setupListeners() {
		nextButton.setOnClickListener(clickListener);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		setFullscreen(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The activity finishes whatever the mail app returns, sent or not.
		if (requestCode == ShareUtils.REQUEST_SEND_MAIL) {
			finish();
		}
	}
	
	private void sendFiles(final ArrayList<Uri> fileList) {
		if (AppUtils.isNetworkConnected(this)) {
			progressDialog = ProgressDialogHelper.instance.showProgress(this);
			// The network call runs off the UI thread, and the dialog stays up until
			// sendFilesInBackground dismisses it.
			new Thread(() -> sendFilesInBackground(fileList)).start();
		} else {
			ShareUtils.sendMail(this, new String[]{
					getString(R.string.ui_tv_tortafen_e_mail)}, ShareUtils.getMailSubject(this), ShareUtils.getMailBody(this, -2), fileList, true);
		}
	}
	
	private void sendFilesInBackground(ArrayList<Uri> fileList) {

		WebResultAbstractV2 result = NaviKingApi.TrafficInfoApi.getClientUpdate(this, 2, true);
		
		progressDialog.dismiss();
		
		// -2 stands in when the server gives no result, the same code the offline path passes.
		int resultCode = -2;
		if (result !=null) {
			resultCode = result.getResultCode();
		}
		
		// The mail activity must be started from the UI thread, so the result is handed back
		// through runOnUiThread.
		runOnUiThread(new SendFilesRunnable(this, resultCode, fileList));
	}

	@Override
	public String getScreenName() {
		return getString(R.string.ga_page_view_pref_contact_customer_service);
	}

	@Override
	protected void readExtras(Bundle savedInstanceState) {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ui_select_gps_files;
	}
	
}
