/*
 * Binds the TeachFirst screen's layout, whose single view is a WebView. The layout root is that
 * WebView, so the binding exposes the same object both as its root and as webview.
 */
package com.draronor.android_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.draronor.android_sdk.R;

public final class TeachFirstLayoutActivityBinding implements ViewBinding {
  @NonNull
  private final WebView rootView;

  @NonNull
  public final WebView webview;

  private TeachFirstLayoutActivityBinding(@NonNull WebView rootView, @NonNull WebView webview) {
    this.rootView = rootView;
    this.webview = webview;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static TeachFirstLayoutActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeachFirstLayoutActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root layout params from that
    // parent. It is added afterwards only when asked, and a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.teach_first_layout_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeachFirstLayoutActivityBinding bind(@NonNull View rootView) {
    // The root must itself be a WebView, or this cast throws ClassCastException.
    WebView webview = (WebView) rootView;
    return new TeachFirstLayoutActivityBinding(webview, webview);
  }
}
