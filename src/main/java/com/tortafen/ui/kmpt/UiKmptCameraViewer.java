/*
 * Shows live camera feeds for one node. The node id and request kind come from the intent extras,
 * and a background task fetches the camera list once in onCreate. The previous and next buttons
 * step an index through that list, and each step goes through updateCameraView. That method clamps
 * the index, sets the button states and the camera name, and starts the MJPEG decoder on the
 * chosen camera's URL. onDestroy sets the destroyed flag, so a fetch finishing late leaves the
 * views alone, and it also stops the decoder.
 */
package com.tortafen.ui.kmpt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.base.BaseActivity;
import app.res.R;
import app.util.AppUtils;

import com.tortafen.model.webdata.request.KmptCctvByNode;
import com.tortafen.model.webdata.response.kmpt.KmptCctvInfoAndCctvUrlByNodeIdResult;
import com.tortafen.utility.MJPGDecoder;
import com.tortafen.web.NaviKingApi;
import com.tortafen.widget.navi.CctvImageView;

public class UiKmptCameraViewer extends BaseActivity {

    int nodeId;
    KmptCctvInfoAndCctvUrlByNodeIdResult cameraResult;
    /**
     * Position in the fetched camera list; reset to 0 after each load.
     */
    int cameraIndex;
    ImageView prevButton;
    ImageView nextButton;
    CctvImageView cctvImageView;
    ViewFlipper viewFlipper;
    /**
     * 0 selects the per-node query; any other value selects the city query.
     */
    int requestType = 0;

    TextView cameraNameView;

    private boolean destroyed;

    private void loadCctvList() {
        new AsyncTask<Object, Object, KmptCctvInfoAndCctvUrlByNodeIdResult>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onProgressUpdate(Object... values) {
                super.onProgressUpdate(values);
            }

            @Override
            protected KmptCctvInfoAndCctvUrlByNodeIdResult doInBackground(Object... params) {
                KmptCctvByNode kmptCctvByNode = new KmptCctvByNode(nodeId);
                if (requestType == 0) {
                    // Written on the background thread as well as returned, so the button handlers
                    // read the same list once it arrives.
                    cameraResult = NaviKingApi.CctvRoadApi.getKmptCctvByNode(getApplicationContext(), kmptCctvByNode);
                } else {
                    cameraResult = NaviKingApi.CctvRoadApi.getKmptCctvByNodeCity(getApplicationContext(), kmptCctvByNode);
                }
                return cameraResult;
            }

            @Override
            protected void onPostExecute(KmptCctvInfoAndCctvUrlByNodeIdResult result) {
                super.onPostExecute(result);
                // Skips all view work when the activity was destroyed while the request ran.
                if (destroyed) return;
                // Child 1 is shown for a failed fetch and child 0 otherwise. updateCameraView
                // still runs, and with a null result it shows a toast and finishes.
                if (result == null) {
                    viewFlipper.setDisplayedChild(1);
                } else {
                    viewFlipper.setDisplayedChild(0);
                }
                cameraIndex = 0;
                updateCameraView();
            }
        }.execute();
    }

    /**
     * Fixes the kind at 0, which selects the per-node query.
     */
    public static Intent newIntent(Context context, int nodeId) {
        Intent intent = new Intent(context, UiKmptCameraViewer.class);
        intent.putExtra("cameraViewerNodeId", nodeId);
        intent.putExtra("kmpt_type", 0);
        return intent;
    }

    public static Intent newIntentWithType(Context context, int nodeId, int type) {
        Intent intent = new Intent(context, UiKmptCameraViewer.class);
        intent.putExtra("cameraViewerNodeId", nodeId);
        intent.putExtra("kmpt_type", type);
        return intent;
    }

    @Override
    public void onPrepareLayout() {
        super.onPrepareLayout();
        cctvImageView = (CctvImageView) findViewById(R.id.cameraView);
        cctvImageView.enableDecodeOnStart();
        prevButton = (ImageView) findViewById(R.id.prev_button);
        nextButton = (ImageView) findViewById(R.id.next_button);
        cameraNameView = (TextView) findViewById(R.id.camera_name_text_view);
        viewFlipper = (ViewFlipper) findViewById(R.id.camera_view_flipper);
    }

    @Override
    protected void readExtras(Bundle extras) {
        // With no extras, nodeId and requestType both stay 0.
        if (extras == null) return;
        nodeId = extras.getInt("cameraViewerNodeId");
        requestType = extras.getInt("kmpt_type", 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_kmpt_camera_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadCctvList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Stops the decoder so it does not keep streaming after the screen is gone.
        cctvImageView.stopDecoder();
    }

    void showPreviousCamera() {
        // Clicks before the list has loaded are ignored.
        if (cameraResult == null) return;
        cameraIndex--;
        updateCameraView();
    }

    @Override
    public void isGuideUnavailable() {
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPreviousCamera();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNextCamera();
            }
        });
    }

    void showNextCamera() {
        if (cameraResult == null) return;
        cameraIndex++;
        updateCameraView();
    }

    void updateCameraView() {
        // A missing or empty list shows a failure toast and closes the screen.
        if (cameraResult == null || cameraResult.getCctvList() == null || cameraResult.getCctvList().isEmpty()) {
            AppUtils.showToastOnUiThread(this, getString(R.string.kmpt_camera_fail));
            finish();
            return;
        }
        final int size = cameraResult.getCctvList().size();
        final int lastIndex = size - 1;

        prevButton.setEnabled(true);
        nextButton.setEnabled(true);

        // Button states follow the index. With three cameras, index 0 disables previous and index
        // 2 disables next; with one camera both are disabled. The clamp that follows keeps get()
        // in range if the index goes past either end.
        if (cameraIndex == 0) {
            prevButton.setEnabled(false);
        }
        if (cameraIndex == lastIndex) {
            nextButton.setEnabled(false);
        }

        if (cameraIndex <= 0) {
            cameraIndex = 0;
        } else if (cameraIndex >= size) {
            cameraIndex = lastIndex;
        }

        KmptCctvInfoAndCctvUrlByNodeIdResult.KmptCctvInfoResult result = cameraResult.getCctvList().get(cameraIndex);
        final String cctvName = result.getCameraName();
        cameraNameView.setText(cctvName);
        loadImageUrl(result.getUrl());
    }

    private void loadImageUrl(String url) {
        cctvImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        cctvImageView.startDecoder(getApp(), url, R.drawable.view_cctv, new MJPGDecoder.MjpegDecoderCallBack() {
            @Override
            public void onFrame(final Bitmap bitmap) {
                // Null frames are dropped. Others are posted through runOnUiThread so the view is
                // only touched on the UI thread.
                if (bitmap == null) return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            cctvImageView.setImageBitmap(bitmap);
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(boolean isLoaded) {
                showLoadError();
            }

            @Override
            public void onStart(String msg) {
            }

            private void showLoadError() {
                // The retry toast is only shown while the activity is not finishing.
                if (!isFinishing()) {
                    String msg = getString(R.string.kmpt_camera_error_retry);
                    showToast(msg);
                }
            }
        });
    }
}
