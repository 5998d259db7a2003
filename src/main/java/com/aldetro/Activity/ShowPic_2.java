/*
 * Shows one image full-screen from a file path passed in the intent, with pinch zoom between 0.4x
 * and 3x, and closes on a tap or on back. The bitmap is loaded in initView and recycled in
 * onBackPressed or in onDestroy. The null check plus the reset to null keep the two paths from
 * recycling it twice.
 */
package com.aldetro.Activity;

import ShowPic.GestureImageView;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aldetro.Activity.helper.ImageUtils;
import com.aldetro.base.activity.MyBaseActivity;

public class ShowPic_2 extends MyBaseActivity {
private  int window_width, window_height;// 屏幕宽高
private  int state_height;// 状态栏高度
private ImageView imge_ShowPic_back;//返回图标
private GestureImageView ima; //图片控件
private ViewTreeObserver viewTreeObserver;

private String conten=null;
private  String path;//路径
private  String select;//预览
Bitmap bitmap2= null; 
@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.showpic);

initView();
}
private void initView(){
WindowManager manager = getWindowManager();
window_width = manager.getDefaultDisplay().getWidth(); // 屏幕宽度
window_height = manager.getDefaultDisplay().getHeight(); // 屏幕高度
Intent intent = getIntent(); 
// Extras are read under these exact keys.
path= intent.getStringExtra("路径");
select=intent.getStringExtra("预览");

FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
FrameLayout.LayoutParams.FILL_PARENT,
FrameLayout.LayoutParams.FILL_PARENT);
ima=(GestureImageView) findViewById(R.id.showpic_drageimageView1);
ima.setLayoutParams(params);
ima.setScaleType(ImageView.ScaleType.CENTER_CROP);
ima.setBackgroundResource(R.color.black);
ima.setMinScale(0.4f);
ima.setMaxScale(3);
ima.setStrict(false);
ima.setClickable(true);
ima.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) {
finish();
}
});
bitmap2=	ImageUtils.getBitmapByPath(path);
// If getBitmapByPath returns null, the view is left without an image.
if(bitmap2!=null){
ima.setImageBitmap(bitmap2);
}
}
@Override
protected void onDestroy() {
super.onDestroy();
if(bitmap2!=null){
	bitmap2.recycle();
	bitmap2=null;
}
}

@Override
public void onBackPressed() {
finish();
// Recycled here as well as in onDestroy; setting bitmap2 to null keeps onDestroy from recycling it
// again.
if(bitmap2!=null){
	ima.setImageDrawable(null);// taken off the view first, so the closing animation draws no recycled bitmap
	bitmap2.recycle();
	bitmap2=null;
}
}


}
