package com.mivorio.dev847757.app979706;

/** Told by a grid cell which photo was tapped. */
public interface OnItemClickListener {

    void onPhotoClick(int index);
}
