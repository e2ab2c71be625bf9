/*
 * Shows a PDF downloaded from the URL passed in the intent extra "url". onCreate loads the layout,
 * wires the back button, then creates a RemotePDFViewPager with this activity as its download
 * listener. The pager is placed into the root layout only in onSuccess, after its adapter is
 * built. A failure shows a toast, and onDestroy closes the adapter if one was set.
 */
package com.qs.modelthird;

import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

import com.syrira.shenhai.mvpbase.utils.ToastUtil;

/**
 * 显示 PDF文件
 */

public class FileDisplayActivity extends AppCompatActivity implements DownloadFile.Listener, View.OnClickListener {

    private RelativeLayout pdf_root;
    private RemotePDFViewPager remotePDFViewPager;
    private PDFPagerAdapter adapter;
    private String filePath;
    private ProgressBar pb_bar;
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pdfviewer);
        filePath=getIntent().getStringExtra("url");
        // Replaces the calling thread's policy with one that permits everything, so StrictMode
        // stops flagging disk or network work on the main thread from this point on.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        initView();
        setDownloadListener();
    }

    protected void initView(){
        pdf_root = findViewById(R.id.remote_pdf_root);
        iv_back=findViewById(R.id.iv_back_);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void setDownloadListener(){
        // The viewer gets filePath and this activity as its listener. Its outcome arrives through
        // onSuccess, onFailure and onProgressUpdate, and it stays out of the layout until
        // onSuccess.
        remotePDFViewPager = new RemotePDFViewPager(this, filePath, this);
        remotePDFViewPager.setId(R.id.pdfViewPager);
    }

    @Override
    public void onSuccess(String url, String destinationPath) {
        // The adapter is built from the file name extracted from the URL, not from
        // destinationPath.
        adapter = new PDFPagerAdapter(this, FileUtil.extractFileNameFromURL(url));
        remotePDFViewPager.setAdapter(adapter);
        updateLayout();
        Log.e("成功啦啦啦","成功啦啦啦");
    }

    @Override
    public void onFailure(Exception e) {
        ToastUtil.INSTANCE.shortShow("文件加载失败");
    }

    @Override
    public void onProgressUpdate(int progress, int total) {

    }

    private void updateLayout() {
        // Clears whatever the root held before adding the pager at full width.
        pdf_root.removeAllViewsInLayout();
        pdf_root.addView(remotePDFViewPager, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 下载未完成时还没有设置 adapter
        PDFPagerAdapter pagerAdapter = (PDFPagerAdapter) remotePDFViewPager.getAdapter();
        if (pagerAdapter != null) {
            pagerAdapter.close();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onClick(View v) {

    }

}
