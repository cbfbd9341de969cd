/*
 * Shows a live camera stream from a URL in an image view, scaled to fit and centred. startDecoder
 * stops any running MJPGDecoder, builds a new one for the URL and starts it, then makes the view
 * visible. When the URL changes it first shows the error drawable passed in, through a Handler
 * message. stopDecoder only marks the current decoder finished. The view keeps the decoder
 * reference and the last URL between calls.
 */
package com.tortafen.widget.navi;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tortafen.utility.MJPGDecoder;

public class CctvImageView
extends ImageView
{

    MJPGDecoder decoder;
    private Handler handler;

    private final int mode=0;
    private boolean decodeOnStart = false;

    public CctvImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // A Handler built without a Looper binds to the looper of the constructing thread.
        // Messages with what 0 carry a drawable resource id in arg1, which is shown as the image;
        // other messages are ignored.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg)
            {
                if (msg.what != 0)
                    return;

                int resId = msg.arg1;
                try
                {
                    setImageResource(resId);
                } catch (Resources.NotFoundException e)
                {
                    e.printStackTrace();
                }
            }
        };

        setupScaleType();
    }


    public void enableDecodeOnStart()
    {
        decodeOnStart = true;
    }

    void setupScaleType()
    {
        setScaleType(ScaleType.FIT_CENTER);
    }

    String currentUrl = "";
    public void startDecoder(Application application,String url, int errorCH,  MJPGDecoder.MjpegDecoderCallBack callBack)
    {
        try {
            // Any running decoder is marked finished and dropped before a new one is made, so at
            // most one decoder is held by this view.
            if (decoder != null) {
                decoder.markFinished();
                decoder = null;
            }

            if (decoder == null)
            {
                String previousUrl = currentUrl;
                // The error drawable is posted only when the URL differs from the previous call.
                // Restarting the same URL keeps the current frame on screen.
                if (!previousUrl.equals(url))
                {
                    currentUrl = url;
                    handler.obtainMessage(0, errorCH, 0).sendToTarget();
                }
                decoder = new MJPGDecoder(application, currentUrl, callBack);
                // With decodeOnStart set, requestStop is called on the new decoder before start.
                if(decodeOnStart)
                    decoder.requestStop();
                decoder.start();
            }

        } catch (NullPointerException exception)
        {
            exception.printStackTrace();
        }

        setVisibility(VISIBLE);
    }


    /**
     * Marks the decoder finished but keeps the reference. The next startDecoder calls markFinished
     * on it again before replacing it.
     */
    public void stopDecoder()
    {
        if (decoder != null)
            try
            {
                decoder.markFinished();
            } catch (UnsupportedOperationException e)
        {
            e.printStackTrace();
        }
    }



}
