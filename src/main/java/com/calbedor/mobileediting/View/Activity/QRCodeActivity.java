/*
 * Shows the URL from the "URL" extra as text and, below it, as a QR code image built with ZXing.
 * onCreate sets up a toolbar whose up arrow acts as back. It then encodes the string into a
 * 512×512 bit matrix and copies each module into a bitmap, pixel by pixel. An encoding failure
 * only prints the stack trace and leaves the image empty.
 */
package com.calbedor.mobileediting.View.Activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.mobileediting.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 新版本下载地址的二维码页。需要 extra "URL"。
 * 地址文字下方是它的二维码（R.id.qrcode_iv）。
 */
public class QRCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);

        Toolbar toolbar = (Toolbar) findViewById(R.id.qrcode_toolbar);
        toolbar.setTitle(R.string.qrcode_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        String url = getIntent().getStringExtra("URL");
        ((TextView) findViewById(R.id.qrcode_url_tv)).setText(url);
        // A missing extra leaves the text view empty and skips encoding, so no image is drawn.
        if (url == null) {
            return;
        }
        try {
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 512, 512);
            // The bitmap is sized from the matrix rather than from the requested 512, so the loops
            // below index it exactly.
            Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.RGB_565);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    // Set modules become black and all others white, which is all the RGB_565
                    // bitmap needs to hold.
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            ((ImageView) findViewById(R.id.qrcode_iv)).setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}
