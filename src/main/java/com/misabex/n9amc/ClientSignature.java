/*
 * Collects a signature and a feedback text for the invoice named in the start extras and saves
 * them. SignaturePad keeps two layers: finished strokes are painted into its bitmap when the
 * finger lifts, and the stroke in progress lives in a Path drawn over that bitmap in onDraw. Its
 * signed flag is the only check made before saving, and clear resets the flag together with the
 * bitmap. Saving turns the bitmap into a Base64 PNG string and hands it, with the feedback and
 * payment status, to InvoiceDetailManipulation; a failure is logged and the screen stays open for
 * another try.
 */
package com.misabex.n9amc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.misabex.n9amc.model.InvoiceDetailManipulation;

import java.io.ByteArrayOutputStream;

/**
 * The client signs the invoice of the "TTno" extra on a pad and writes a feedback. Save stores
 * both (the signature as Base64 of a PNG) with the "paymentStatus" extra, then returns RESULT_OK
 * with status "done".
 */
public class ClientSignature extends Activity {
	SignaturePad pad;
	EditText feedback;
	String ttno, paymentStatus;
	Typeface tf, tf1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.client_signature);
		tf = Typeface.createFromAsset(getAssets(), "fonts/OpenSansLight.ttf");
		tf1 = Typeface.createFromAsset(getAssets(), "fonts/OpenSansSemibold.ttf");

		Bundle extras = getIntent().getExtras();
		// getExtras returns null for an intent without extras, so this screen must be started with
		// both extras set.
		ttno = extras.getString("TTno");
		paymentStatus = extras.getString("paymentStatus");

		TextView title = (TextView) findViewById(R.id.titleLabel);
		title.setText(getString(R.string.ui_signature_title));
		title.setTypeface(tf);
		findViewById(R.id.logoutBtn).setVisibility(View.GONE);
		((TextView) findViewById(R.id.signHereText)).setTypeface(tf1);

		// The pad's bitmap is created only in onSizeChanged, so clear and save need the pad to
		// have been laid out once.
		pad = new SignaturePad(this);
		((LinearLayout) findViewById(R.id.signPad)).addView(pad, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		feedback = (EditText) findViewById(R.id.clientFeedback);
		feedback.setTypeface(tf);

		Button clear = (Button) findViewById(R.id.signClearBtn);
		clear.setTypeface(tf1);
		clear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pad.clear();
			}
		});

		Button save = (Button) findViewById(R.id.signSaveBtn);
		save.setTypeface(tf1);
		save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// signed turns true on the first move or on lift, so a single tap (down then up)
				// already counts as a signature.
				if (!pad.signed) {
					Toast.makeText(ClientSignature.this, getString(R.string.ui_sign_first), Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					ByteArrayOutputStream png = new ByteArrayOutputStream();
					// PNG is lossless, so the quality value of 100 has no effect on the output.
					pad.bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
					// NO_WRAP keeps the whole string on one line, without the line breaks Base64
					// adds every 76 characters by default.
					String sign = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
					new InvoiceDetailManipulation(ClientSignature.this).InvoiceDetailsPaymentUpdateSign(ttno,
							feedback.getText().toString(), sign, paymentStatus);
					Intent result = new Intent();
					result.putExtra("status", "done");
					setResult(RESULT_OK, result);
					finish();
				} catch (Exception e) {
					// No result is set and finish is not called, so the user stays on this screen
					// and can press save again.
					LogTrace.logTrace(ClientSignature.this, "" + e.getCause(), "ClientSignature", "save", "" + e.getMessage());
					e.printStackTrace();
				}
			}
		});
	}

	/** Draws the finger's path in black on a white bitmap the size of the pad. */
	class SignaturePad extends View {
		/**
		 * Holds every committed stroke; this is the image that gets saved.
		 */
		Bitmap bitmap;
		Canvas canvas;
		/**
		 * Only the stroke currently being drawn; it is reset after each lift.
		 */
		Path path = new Path();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		boolean signed;

		SignaturePad(Context context) {
			super(context);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			// The stroke is 4 dp in pixels: at density 2.0 it is 8 px wide.
			paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeJoin(Paint.Join.ROUND);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			// This runs again on any resize, and the new blank bitmap drops strokes drawn before
			// it.
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
			clear();
		}

		void clear() {
			bitmap.eraseColor(Color.WHITE);
			path.reset();
			signed = false;
			invalidate();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX(), y = event.getY();
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				path.moveTo(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				path.lineTo(x, y);
				signed = true;
				break;
			case MotionEvent.ACTION_UP:
				path.lineTo(x, y);
				// The finished stroke is committed to the bitmap and the path is then reset, so
				// onDraw does not draw it a second time.
				canvas.drawPath(path, paint);
				path.reset();
				signed = true;
				break;
			}
			invalidate();
			// Returning true on ACTION_DOWN keeps the move and up events of the gesture coming to
			// this view.
			return true;
		}

		@Override
		protected void onDraw(Canvas c) {
			// The bitmap is drawn first so the live stroke shows on top of it.
			c.drawBitmap(bitmap, 0, 0, null);
			c.drawPath(path, paint);
		}
	}
}
