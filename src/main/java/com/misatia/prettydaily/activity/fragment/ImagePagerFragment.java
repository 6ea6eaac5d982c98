/*
 * Shows one zoomable image for a pager page. The bitmap comes from the shared pager image cache
 * when present, and is otherwise loaded by an ImageLoadTask. A plain ImageView behind the zoom
 * view acts as a placeholder: it is hidden once a cached bitmap is shown, and it switches to an
 * error drawable when no path was given. onDestroyView cancels the task and clears the zoom view.
 */
package com.misatia.prettydaily.activity.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.misatia.prettydaily.R;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.imageloader.ImageCache;
import com.misatia.prettydaily.view.QImageViewTouch;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class ImagePagerFragment extends Fragment{

/**
 * The smaller of the two screenSize entries, e.g. 1080 for 1080 and 1920. It is worked out once
 * when the class loads, so screenSize must be filled before this class is first used.
 */
static final int screenSize=Math.min(PrettyDailyApp.screenSize[0], PrettyDailyApp.screenSize[1]);
private QImageViewTouch imageTouchView;
private ImageView imageView;
private ImageLoadTask loadTask;
private ImageCache imageCache;
/**
 * Empty unless the one-argument constructor is used. An empty path shows the error image and skips
 * loading.
 */
private String imagePath="";
public ImagePagerFragment(){
}
public ImagePagerFragment(String path){
imagePath = path;
}
public void hideImage(){
if(imageView!=null){
imageView.setVisibility(View.GONE);
}
}
public void showErrorImage(){
if(imageView!=null){
imageView.setImageResource(R.drawable.image_error);
}
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
Bundle savedInstanceState) {
View view = inflater.inflate(R.layout.fragement_pager_image, container, false);
imageView = (ImageView) view.findViewById(R.id.bg_image);
imageTouchView = (QImageViewTouch) view.findViewById(R.id.image);
imageTouchView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
imageCache = PrettyDailyApp.getPagerImageCache();
if(this.imagePath.equals("")){
showErrorImage();
return view;
}
Bitmap bitmap = null;
// A missing cache is treated the same as a cache miss.
if(imageCache!=null){bitmap = imageCache.getBitmap(this.imagePath);}
if (bitmap != null) {
imageTouchView.setImageBitmap(bitmap);
hideImage();
} else {
loadTask = new ImageLoadTask(this, imageTouchView);
loadTask.execute(this.imagePath);
}
return view;
}

@Override
public void onDestroyView() {
super.onDestroyView();
if(loadTask!=null){
// cancel(true) asks a running task to stop, with interruption, once this view is gone.
loadTask.cancel(true);
}
if(imageTouchView!=null){
imageTouchView.clear();
imageTouchView = null;
}
}
};
