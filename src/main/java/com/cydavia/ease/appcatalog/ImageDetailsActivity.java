/*
 * Shows the entries of the shared ImageStore.images list as swipeable pages. Each page is either a
 * zoomable image or a PDF panel, depending on whether the entry's URL ends in a PDF extension.
 * Page views are inflated up front, one per entry, and PdfPagerAdapter fills and attaches them by
 * position when the pager asks. Images are read from an app-cache file named after the URL. When
 * that file can't be decoded, a placeholder is shown and the image is downloaded in the
 * background. PDFs are fetched to external storage on tap and handed to another app through a VIEW
 * intent.
 */
package com.cydavia.ease.appcatalog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import belletec.frame.http.async.BelletecHttpAsyncCallback;
import belletec.frame.http.async.BelletecHttpAsyncMode;
import belletec.frame.http.async.BelletecHttpTask;

import com.cydavia.ease.appcatalog.cpic.LoadingDialogs;
import com.cydavia.ease.appcatalog.utils.FileNames;
import com.cydavia.ease.appcatalog.utils.ImageStore;
import com.cydavia.ease.appcatalog.utils.LogUtil;
import com.cydavia.ease.appcatalog.view.TouchImageView;
import com.talsaria.xgx.browser.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片详细的activity
 */
public class ImageDetailsActivity extends Activity implements OnPageChangeListener
{
    private final String logTag = ImageDetailsActivity.class.getSimpleName();

    private ViewPager viewPager;

    private LayoutInflater inflater;

    /**
     * One pre-inflated page per entry in ImageStore.images, indexed by pager position.
     * instantiateItem and destroyItem both look pages up here by position, so its size has to
     * match the image count.
     */
    private List<View> pageViews = new ArrayList<View>();

    private TextView pageText, backButton;
    private Context context = this;
    /**
     * Assigned when a PDF download starts and dismissed in that download's callback.
     */
    private ProgressDialog progressDialog;

    
    /**
     * Builds a VIEW intent for a local file with the application/pdf MIME type.
     * FLAG_ACTIVITY_NEW_TASK is added, and the system chooses which installed app opens it.
     */
    public static Intent createPdfIntent(String pdfPath)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(pdfPath));
        intent.setDataAndType(uri, "application/pdf");
        return intent;
    }
    
    /**
     * Returns null when the file is null, doesn't exist, or decoding throws OutOfMemoryError, so
     * callers must check for null before using the result.
     */
    private Bitmap decodeSampledBitmap(File bitmapFile)
    {
        Bitmap bitmap = null;
        
        if(bitmapFile != null && bitmapFile.exists())
        {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode only fills in outWidth and outHeight without allocating pixels, so
            // the width can be measured cheaply.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(bitmapFile.getPath(), options);
            int imgWidth = options.outWidth;
            // The division is between ints, so ceil receives a whole number. A 2500-pixel-wide
            // image on a 1080-pixel screen gives 2. An image narrower than the screen gives 0,
            // which the next line raises to 1.
            int sampleSize = (int)Math.ceil(imgWidth / screenWidth);
            
            options.inSampleSize = (sampleSize >= 1 ? sampleSize : 1);
            // Second pass: the same options now decode real pixels at the chosen sample size.
            options.inJustDecodeBounds = false;
            try
            {
                bitmap = BitmapFactory.decodeFile(bitmapFile.getPath(), options);
            }
            catch(OutOfMemoryError e)
            {
                // 图片太大
                LogUtil.error(logTag, Log.getStackTraceString(e));
                bitmap = null;
            }
        }
        return bitmap;
    }

    /**
     * Inflates with a null parent because the pager attaches each view itself in instantiateItem.
     */
    private void initPageViews()
    {
        inflater = LayoutInflater.from(this);
        for(int i = 0; i < ImageStore.images.size(); i++)
        {
            View view = inflater.inflate(R.layout.zoom_image_layout, null);
            pageViews.add(view);
        }
    }

    /**
     * Downloads url into localPath and then shows the sampled result in imageView. Until then, the
     * view keeps whatever bitmap the caller set.
     */
    private void loadImageAsync(String url, String localPath, final TouchImageView imageView)
    {
        BelletecHttpTask imgTask = new BelletecHttpTask(BelletecHttpAsyncMode.GET);
        imgTask.url(url).download(localPath);
        imgTask.setCallback(new BelletecHttpAsyncCallback()
        {
            // Only code 200 with a decodable file replaces the placeholder. Any other code, or a
            // null decode, leaves the image unchanged.
            @Override
            public void onCallback(int code, String url, String msg, File outFile)
            {
                // 下载完成之后回调进行更新UI操作
                if(code == 200)
                {
                    // 下载大图
                    Bitmap oBitmap = decodeSampledBitmap(outFile);
                    if(oBitmap != null)
                    {
                        imageView.setImageBitmap(oBitmap);
                    }
                }
            }
        });
        imgTask.execute();
    }

    /**
     * Maps a URL to <app cache dir>/PhotoWallFalls/<FileNames.toFileName(url)>. It creates that
     * folder as a side effect so a download can write into it.
     */
    private String getCachePath(String url)
    {
        final String PHOTO_DIR = "/PhotoWallFalls/";
        String fName = FileNames.toFileName(url);
        fName = getCacheDir() + PHOTO_DIR + fName;
        File dir = new File(getCacheDir() + PHOTO_DIR);
        if(!dir.exists())
            dir.mkdirs();
        return fName;
    }
    
    /**
     * Builds <external storage>/appcatalog/PhotoWallFalls/<name>.pdf. pdfExists builds the same
     * path, so the two must stay in step or a downloaded file won't be found.
     */
    private String getPdfPath(String url)
    {
        String pdfPath = null;
        if (url != null || !"".equals(url)) { 
            final String PHOTO_DIR = "/PhotoWallFalls/";
            String fName = FileNames.toFileName(url);
            pdfPath = Environment.getExternalStorageDirectory() + "/appcatalog" + PHOTO_DIR;
            File dir = new File(pdfPath);
            if(!dir.exists())
                dir.mkdirs();
            pdfPath = pdfPath + fName + ".pdf";
        }
        return pdfPath;
    } 
    
    /**
     * Rebuilds the getPdfPath location, creating the folder if needed, and reports whether the PDF
     * file is already there.
     */
    private boolean pdfExists(String url) {
        boolean isExists = false;
        if (url != null || !"".equals(url)) { 
            final String PHOTO_DIR = "/PhotoWallFalls/";
            String fName = FileNames.toFileName(url);
            String pdfPath = Environment.getExternalStorageDirectory() + "/appcatalog" + PHOTO_DIR;
            File dir = new File(pdfPath);
            if(!dir.exists())
                dir.mkdirs();
            pdfPath = pdfPath + fName + ".pdf";
            
            File file = new File(pdfPath);
            if (file.exists()) {
                isExists = true;
            }
        }
        return isExists;
    }

    // 指引页面更改事件监听器
    @Override
    public void onPageSelected(int position)
    {
        // 滑动后更新页码文字
        TextView hImg = pageText;
        // Positions are zero-based, so the first of five pages reads "1/5".
        hImg.setText((position + 1) + "/" + ImageStore.images.size());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The no-title feature has to be requested before setContentView adds content to the
        // window.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.image_details);

        pageViews.clear();
        initPageViews();

        // 得到打开时的位置index
        int curIndex = getIntent().getIntExtra("image_position", 0);
        pageText = (TextView)findViewById(R.id.page_text);
        backButton = (TextView)findViewById(R.id.detail_viewpager_back);
        
        viewPager = (ViewPager)findViewById(R.id.view_pager);
        PdfPagerAdapter pagerAdapter = new PdfPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // The listener is attached after the starting page is set, so the page text for curIndex
        // is written directly below rather than through onPageSelected.
        viewPager.setCurrentItem(curIndex);
        viewPager.setOnPageChangeListener(this);
        viewPager.setEnabled(false);
        pageText.setText((curIndex + 1) + "/" + ImageStore.images.size());

        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    /**
     * The page count comes from ImageStore.images, and the pages themselves come from pageViews,
     * so both lists must have the same length.
     */
    class PdfPagerAdapter extends PagerAdapter
    {
        @Override
        public int getCount()
        {
            return ImageStore.images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position)
        {
            // Reuses the view inflated for this position instead of inflating a new one.
            View oView = pageViews.get(position);
            final String url = ImageStore.images.get(position).getUrl();
        
            // 设置ViewPager当前的图片
            TouchImageView oImage = (TouchImageView)oView.findViewById(R.id.zoom_image_view);
            final TextView pdfText= (TextView)oView.findViewById(R.id.pdf_tv);
            LinearLayout pdfLayout = (LinearLayout) oView.findViewById(R.id.pdf_layout);
            final ImageView pdfView= (ImageView)oView.findViewById(R.id.pdf_view);
            
            // A fresh listener is set each time the page is instantiated. It captures this page's
            // url, text and icon.
            pdfText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // The trimmed URL is checked for ".pdf", and the untrimmed URL for ".PDF".
                        // Taps on non-PDF entries do nothing.
                        if(url.trim().endsWith(".pdf") || url.endsWith(".PDF")) {

                            boolean isExists = pdfExists(url);
                            
                            final String pdfPath = getPdfPath(url);

                            // When no local copy exists: show a toast and a progress dialog,
                            // download to pdfPath, and open the viewer from the callback.
                            // Otherwise the viewer opens at once.
                            if (!isExists) {
                                Toast.makeText(getApplicationContext(),
                                        "\u5bee\ufffd\u6fee\u5b29\u7b05\u675e\u7d67df: " + url, Toast.LENGTH_LONG).show();
                                progressDialog = LoadingDialogs.show(context, null, "\u59dd\uff45\u6e6a\u6d93\u5b2d\u6d47pdf\u93c2\u56e8\u3002", true);

                                // 下载pdf
                                BelletecHttpTask fImgTask = new BelletecHttpTask(BelletecHttpAsyncMode.GET);
                                fImgTask.url(url).download(pdfPath);
                                fImgTask.setCallback(new BelletecHttpAsyncCallback()
                                {
                                    @Override
                                    public void onProgress(long progress, long total, int threadNum)
                                    {
                                        // 下载进度反馈
                                    }

                                    @Override
                                    public void onCallback(int code, String urlTm, String msg, File myFile)
                                    {
                                        // The dialog is closed before the result is checked, so it
                                        // goes away on success and failure alike.
                                        progressDialog.dismiss();
                                        // 下载完成之后回调进行更新UI操作
                                        if(code == 200)
                                        {
                                            LogUtil.info(logTag, "pdf" + myFile.getName() + "\u6d93\u5b2d\u6d47\u7039\u5c7e\u579a");
                                            pdfView.setVisibility(View.GONE);
                                            pdfText.setText("\u9422\u3127\u90f4\u7f01\u71b7\u7c32\u9422\u3126\u58a6\u5bee\ufffdpdf\u93c2\u56e8\u3002");
                                            pdfText.setTextColor(getResources().getColor(R.color.white));
                                            // The viewer is started only after a 200 response, so
                                            // the file at pdfPath has been written.
                                            startActivity(createPdfIntent(pdfPath));
                                        }
                                        else {
                                            Toast.makeText(getApplicationContext(),
                                                    "\u6d93\u5b2d\u6d47\u6fb6\u8fab\u89e6", Toast.LENGTH_SHORT).show();    
                                        }
                                    }
                                });
                                fImgTask.execute();
                            }
                            else {
                                // 点击将pdf打开
                                startActivity(createPdfIntent(pdfPath));
                            }
                        }
                    } catch (Exception e) {
                        // Any exception thrown while handling the tap is logged, and the page
                        // stays as it was.
                        LogUtil.error(logTag, Log.getStackTraceString(e));
                    }
                }
            });
            
            // PDF entries hide the image view and show the PDF panel. All other entries go through
            // the image-cache branch.
            if ((url != null && url.trim().endsWith(".pdf")) || url.trim().endsWith(".PDF")) {
                pdfLayout.setVisibility(View.VISIBLE);
                oImage.setVisibility(View.GONE);
                boolean isExist = pdfExists(url);
                // An existing local PDF switches the panel to its downloaded state: the icon is
                // hidden and the text is shown in white. Otherwise the download prompt and the
                // validity_pdf icon are shown.
                if (isExist) {
                    pdfView.setVisibility(View.GONE);
                    pdfText.setText("\u9422\u3127\u90f4\u7f01\u71b7\u7c32\u9422\u3126\u58a6\u5bee\ufffdpdf\u93c2\u56e8\u3002");
                    pdfText.setTextColor(getResources().getColor(R.color.white));
                }
                else {
                    pdfText.setText("\u9410\u7470\u56ae\u6d93\u5b2d\u6d47pdf\u93c2\u56e8\u3002");
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.validity_pdf);
                    pdfView.setImageBitmap(bmp);
                }
            }
            else {
                // decodeFile yields null both when the cached file is missing and when it can't be
                // decoded.
                String localPath = getCachePath(ImageStore.images.get(position).getUrl());
                Bitmap oBitmap = BitmapFactory.decodeFile(localPath);
    
                // The empty_photo placeholder is shown first. The download then writes to the same
                // cache path, so a later instantiation of this page decodes it directly.
                if(oBitmap == null)
                {
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.empty_photo);
                    oImage.setImageBitmap(bmp);
                    loadImageAsync(url, localPath, oImage);
                }
                else
                {
                    oImage.setImageBitmap(oBitmap);
                }
            }

            
            // The view itself is returned as the page key, which isViewFromObject relies on.
            container.addView(oView);
            return oView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            View view = (View)object;
            // Removes the view stored for this position in pageViews.
            container.removeView(pageViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // Keys are the page views themselves, so an identity check matches a page to its key.
            return view == object;
        }
    }
}
