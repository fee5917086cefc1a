package com.amazon.mobile.mash;

public final class R
{
  public static final class layout
  {
    public static final int embedded_browser_container = 0x7f030012;

    public static final int mash_activity_list_item = 0x7f030045;

  }

  public static final class id
  {
    public static final int back_button = 0x7f0800a1;

    public static final int done_button = 0x7f0800a6;

    public static final int embedded_browser_spinner = 0x7f0800a5;

    public static final int forward_button = 0x7f0800a2;

    public static final int icon = 0x7f080147;

    public static final int open_in_external_button = 0x7f0800a3;

    public static final int refresh_button = 0x7f0800a4;

    public static final int text = 0x7f080148;

    public static final int webview_container = 0x7f0800a8;

    public static final int embedded_browser_toolbar = 0x7f0800a0;

    public static final int embedded_browser_toolbar_header = 0x7f0800a7;

    public static final int root = 0x7f08009f;

  }

  public static final class string
  {
    public static final int mash_download_file = 0x7f090073;

    public static final int mash_download_file_error = 0x7f090075;

    public static final int mash_download_file_error_try_again = 0x7f090074;

    public static final int mash_need_install_pdf = 0x7f090076;

    public static final int open_in_browser = 0x7f090072;

    public static final int sharing_title = 0x7f090071;

  }

}
