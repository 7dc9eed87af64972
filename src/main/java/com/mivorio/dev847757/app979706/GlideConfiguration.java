package com.mivorio.dev847757.app979706;

import com.bumptech.glide.f_2;

public class GlideConfiguration implements com.bumptech.glide.d.a {

  @Override
  public final void a(f_2 builder) {
    // Writes PREFER_ARGB_8888 into the builder's g field; nothing else is changed.
    builder.g = com.bumptech.glide.load.a_2.PREFER_ARGB_8888;
  }
}
