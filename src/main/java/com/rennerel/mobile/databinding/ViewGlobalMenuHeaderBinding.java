/*
 * Binds the view_global_menu_header layout, a FrameLayout root with the ImageView
 * ivMenuUserProfilePhoto and the LinearLayout vGlobalMenuHeader inside it, to typed fields.
 * inflate builds the view tree and hands it to bind. bind looks up both children in turn and
 * builds the binding only when both are found. If either lookup fails, bind throws
 * NullPointerException and names the missing id.
 */
package com.rennerel.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rennerel.mobile.R;

public final class ViewGlobalMenuHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivMenuUserProfilePhoto;

  @NonNull
  public final LinearLayout vGlobalMenuHeader;

  private ViewGlobalMenuHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivMenuUserProfilePhoto, @NonNull LinearLayout vGlobalMenuHeader) {
    this.rootView = rootView;
    this.ivMenuUserProfilePhoto = ivMenuUserProfilePhoto;
    this.vGlobalMenuHeader = vGlobalMenuHeader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGlobalMenuHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGlobalMenuHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps parent's layout params; attaching happens below only when
    // asked, and asking requires a non-null parent.
    View root = inflater.inflate(R.layout.view_global_menu_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGlobalMenuHeaderBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it names the first view that is
    // missing. For example, if the photo is found but vGlobalMenuHeader is not, the message
    // carries vGlobalMenuHeader's resource name.
    int id;
    missingId: {
      id = R.id.ivMenuUserProfilePhoto;
      ImageView ivMenuUserProfilePhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuUserProfilePhoto == null) {
        break missingId;
      }

      id = R.id.vGlobalMenuHeader;
      LinearLayout vGlobalMenuHeader = ViewBindings.findChildViewById(rootView, id);
      if (vGlobalMenuHeader == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; rootView must be a FrameLayout or the cast
      // throws ClassCastException.
      return new ViewGlobalMenuHeaderBinding((FrameLayout) rootView, ivMenuUserProfilePhoto,
          vGlobalMenuHeader);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
