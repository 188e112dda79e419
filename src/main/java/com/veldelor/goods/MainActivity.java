/*
 * Hosts the home screen: a toolbar, a navigation drawer with header and footer, a content frame
 * showing one home fragment, and a two-image first-run overlay. onCreate builds all of it and
 * starts the update service; header and footer views exist only after the drawer is built, so
 * setUpProfileImage and setDownSell run afterwards and store the views that onResume refreshes
 * with the login state. Drawer entries that need an account check UserManager.isLogin and open
 * LoginActivity_ otherwise. onResume also re-requests READ_PHONE_STATE on API 23 and up, and a
 * denial ends the process; back first closes the drawer, then needs two presses within two seconds
 * to exit.
 */
package com.veldelor.goods;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.veldelor.goods.bean.UserManager;
import com.veldelor.goods.fragment.HomeFragment_;
import com.veldelor.goods.ui.activity.AboutZhierActivity;
import com.veldelor.goods.ui.activity.BuyOrderActivity;
import com.veldelor.goods.ui.activity.SellActivity;
import com.veldelor.goods.ui.activity.SettingActivity;
import com.veldelor.goods.ui.activity.UserInfoActivity;
import com.veldelor.goods.util.UMengStatisticsUtil;
import com.veldelor.goods.util.Utils;
import com.veldelor.goods.version.VersionUpServer;
import com.veldelor.goods.widget.MenuDividerDrawerItem;
import com.veldelor.goods.widget.MenuPrimaryDrawerItem;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends BaseActivity {
    /**
     * Event ids reported to MobclickAgent: mSellClick for the footer sell button and
     * mToolSellClick for the toolbar one, so the two entry points to SellActivity are counted
     * apart.
     */
    private final String mSellClick = "mSellClick";
    private final String mToolSellClick = "mToolSellClick";

    private ImageView mProfile;
    private TextView mNickname;
    private Toolbar mToolbar;
    /**
     * The built drawer; onBackPressed checks it for null before use.
     */
    private Drawer result = null;

    /**
     * Two overlay images inside llMask, shown one after the other when setMask decides the overlay
     * is needed.
     */
    private ImageView ivMask1;
    private ImageView ivMask2;
    private View llMask;

    private Button btnSell;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.bus.register(this);
        setContentView(R.layout.activity_main);
        UMengStatisticsUtil.openActivityDurationTrack(false);


        //启动更新服务
        Intent intent = new Intent(this, VersionUpServer.class);
        // The three boolean extras are read by VersionUpServer; the service is started on each
        // onCreate.
        intent.putExtra("EXTRA_BACKGROUND", true);
        intent.putExtra("EXTRA_WIFI", true);
        intent.putExtra("EXTRA_DEL_OLD_APK", true);
        startService(intent);

        // 顶部图片点击及标题
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mSell=  (TextView) mToolbar.findViewById(R.id.mSell);
        mSell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MainActivity.this, mToolSellClick);
                startActivity(new Intent(MainActivity.this, SellActivity.class));
            }
        });
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");

        //设置遮罩
        llMask = findViewById(R.id.llMask);
        ivMask1 = (ImageView) findViewById(R.id.ivMask1);
        // Tapping the first image swaps to the second; the listener reads ivMask2 only at click
        // time, after it is assigned below.
        ivMask1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivMask1.setVisibility(View.GONE);
                ivMask2.setVisibility(View.VISIBLE);
            }
        });
        ivMask2 = (ImageView) findViewById(R.id.ivMask2);
        ivMask2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMask();
            }
        });

        // One fragment instance is created here and reused: it fills frame_content at startup and
        // is put back whenever the home item is tapped.
        final Fragment fragment = HomeFragment_.builder().build();
        // The click listener switches on the identifiers 1 to 7, not on list positions, so the
        // dividers between items don't shift them.
        result = new DrawerBuilder()
                .withActivity(this)
                .withToolbar(mToolbar)
                .addDrawerItems(
                        // 主页
                        new MenuPrimaryDrawerItem().withIcon(R.drawable.home_icon).withName(R.string.navigation_home).withTextColor(Color.parseColor("#4d4d4d")).withIdentifier(1).withSelectedColor(Color.parseColor("#F9F9F9")).withSelectedTextColor(Color.parseColor("#4d4d4d")),
                        new MenuDividerDrawerItem(),
                        //购物车
                        new MenuPrimaryDrawerItem().withIcon(R.drawable.shoppingcart_icon).withName(R.string.navigation_shopping).withTextColor(Color.parseColor("#4d4d4d")).withIdentifier(2).withSelectedColor(Color.parseColor("#F9F9F9")).withSelectedTextColor(Color.parseColor("#4d4d4d")),
                        new MenuDividerDrawerItem(),
                        //钱包
                        new MenuPrimaryDrawerItem().withIcon(R.drawable.purse_icon).withName(R.string.navigation_purse).withTextColor(Color.parseColor("#4d4d4d")).withIdentifier(3).withSelectedColor(Color.parseColor("#F9F9F9")).withSelectedTextColor(Color.parseColor("#4d4d4d")),
                        new MenuDividerDrawerItem(),
                        new MenuPrimaryDrawerItem().withIcon(R.drawable.sell_icon).withName(R.string.navigation_buy).withTextColor(Color.parseColor("#4d4d4d")).withIdentifier(4).withSelectedColor(Color.parseColor("#F9F9F9")).withSelectedTextColor(Color.parseColor("#4d4d4d")),
                        new MenuDividerDrawerItem(),
                        new MenuPrimaryDrawerItem().withIcon(R.drawable.buy_icon).withName(R.string.navigation_sell).withTextColor(Color.parseColor("#4d4d4d")).withIdentifier(5).withSelectedColor(Color.parseColor("#F9F9F9")).withSelectedTextColor(Color.parseColor("#4d4d4d")),
                        new MenuDividerDrawerItem(),
                        //关于我们
                        new MenuPrimaryDrawerItem().withIcon(R.drawable.aboutus_icon).withName(R.string.navigation_about).withTextColor(Color.parseColor("#4d4d4d")).withIdentifier(6).withSelectedColor(Color.parseColor("#F9F9F9")).withSelectedTextColor(Color.parseColor("#4d4d4d")),
                        new MenuDividerDrawerItem(),
                        // 设置
                        new MenuPrimaryDrawerItem().withIcon(R.drawable.setting_icon).withName(R.string.navigation_setting).withTextColor(Color.parseColor("#4d4d4d")).withIdentifier(7).withSelectedColor(Color.parseColor("#F9F9F9")).withSelectedTextColor(Color.parseColor("#4d4d4d"))
                )

                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        if (drawerItem != null) {
                            // Home clears its selected state and re-shows the saved fragment; ids
                            // 2, 3, 4, 5 and 7 open their screen only when logged in and
                            // LoginActivity_ otherwise, while 6 opens without a check.
                            if (drawerItem.getIdentifier() == 1) {
                                //主页
                                drawerItem.withSetSelected(false);
                                getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, fragment).commit();
                            } else if (drawerItem.getIdentifier() == 2) {
                                //购物车
                                if (UserManager.isLogin(getApplicationContext())) {
                                    CartActivity_.intent(MainActivity.this).start();
                                } else {
                                    LoginActivity_.intent(MainActivity.this).start();
                                }
                            } else if (drawerItem.getIdentifier() == 3) {
                                //钱包
                                if (UserManager.isLogin(getApplicationContext())) {
                                    WalletActivity_.intent(MainActivity.this).start();
                                } else {
                                    LoginActivity_.intent(MainActivity.this).start();
                                }
                            } else if (drawerItem.getIdentifier() == 5) {
                                if (UserManager.isLogin(getApplicationContext())) {
                                    startActivity(new Intent(MainActivity.this, BuyOrderActivity.class));
                                } else {
                                    LoginActivity_.intent(MainActivity.this).start();
                                }
                            } else if (drawerItem.getIdentifier() == 4) {
                                if (UserManager.isLogin(getApplicationContext())) {
                                    BuybackActivity_.intent(MainActivity.this).start();
                                } else {
                                    LoginActivity_.intent(MainActivity.this).start();
                                }
                            } else if (drawerItem.getIdentifier() == 6) {
                                //关于我们
                                startActivity(new Intent(MainActivity.this, AboutZhierActivity.class));
                            } else if (drawerItem.getIdentifier() == 7) {
                                //设置
                                if (UserManager.isLogin(getApplicationContext())) {
                                    startActivity(new Intent(MainActivity.this, SettingActivity.class));
                                } else {
                                    LoginActivity_.intent(MainActivity.this).start();
                                }
                            }
                        }
                        // Returning false leaves the click unconsumed, so the drawer keeps its
                        // default handling.
                        return false;
                    }
                }).withSavedInstance(savedInstanceState)
                .withHeader(R.layout.navigation_header)
                .withFooter(R.layout.menu_end)
                .build();
        // Set User ImageView
        setUpProfileImage(result.getHeader());

        setDownSell(result.getFooter());
        // The first commit shows the home fragment before any drawer click; setMask runs last,
        // after the mask views were found above.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, fragment).commit();
        setMask();
    }

    //检测权限
    private void checkPermission() {
        //版本判断
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // The READ_PHONE_STATE check runs only on API 23 and up, where runtime permissions
            // exist; a missing grant triggers a request with code 0.
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.READ_PHONE_STATE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
            }

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Looks at the first result only and ignores requestCode: a denial reports the kill to
        // analytics, finishes and ends the process, so the app can't be used without the
        // permission; an empty array, as from an interrupted request, is ignored.
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            MobclickAgent.onKillProcess(this);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }


    /**
     * Stretches both images to fill the overlay and shows it when UserManager.needDisplayMask says
     * so; otherwise the overlay stays hidden.
     */
    private void setMask() {
        if (UserManager.needDisplayMask(this)) {
            ivMask1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            ivMask2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            llMask.setVisibility(View.VISIBLE);
        } else {
            llMask.setVisibility(View.GONE);
        }
    }

    /**
     * Tapping the second image lands here: UserManager.markMaskReaded is called before the overlay
     * is hidden.
     */
    private void closeMask() {
        UserManager.markMaskReaded(MainActivity.this);
        llMask.setVisibility(View.GONE);
    }


    /**
     * Both the nickname and the avatar open UserInfoActivity when logged in and LoginActivity_
     * otherwise. The plain phone set here is replaced by the masked one in onResume, which always
     * follows onCreate.
     */
    private void setUpProfileImage(View view) {
        mNickname = (TextView) view.findViewById(R.id.nickName);
        mProfile = (ImageView) view.findViewById(R.id.profileImage);
        if (UserManager.isLogin(getApplicationContext())) {
            mNickname.setText(MyApplication.sUser.phone);
        }
        mNickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.isLogin(getApplicationContext())) {
                    startActivity(new Intent(MainActivity.this, UserInfoActivity.class));
                } else {
                    LoginActivity_.intent(MainActivity.this).start();
                }
            }
        });
        mProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.isLogin(getApplicationContext())) {
                    startActivity(new Intent(MainActivity.this, UserInfoActivity.class));
                } else {
                    LoginActivity_.intent(MainActivity.this).start();
                }
            }
        });
    }

    private void setDownSell(View view) {
        btnSell = (Button) view.findViewById(R.id.btnSell);
        btnSell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MainActivity.this, mSellClick);
                startActivity(new Intent(MainActivity.this, SellActivity.class));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Runs at destroy, so the mask images are still there when a stopped activity comes back.
        // The drawable callback is detached first, so the drawable no longer points at the view.
        releaseImageViews();
        super.onDestroy();
    }

    private void releaseImageViews() {
        releaseImageView(ivMask1);
        releaseImageView(ivMask2);
    }

    /**
     * Works on any ImageView; a view with no drawable skips the callback step but still has its
     * image and background cleared.
     */
    private void releaseImageView(ImageView imageView) {
        Drawable d = imageView.getDrawable();
        if (d != null)
            d.setCallback(null);

        imageView.setImageDrawable(null);
        imageView.setBackgroundDrawable(null);
    }

    //退出
    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only with the drawer closed or not built does a press
        // count toward exit.
        if (result != null && result.isDrawerOpen()) {
            result.closeDrawer();
        } else {
            doExitApp();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!UserManager.isLogin(this)) {
            mProfile.setImageResource(R.drawable.default_profile);
            mNickname.setText(getString(R.string.title_login));
        } else {
            // Masks digits 4 to 7 of the phone: "13812345678" becomes "138****5678". It needs at
            // least seven characters and relies on MyApplication.sUser being set whenever
            // UserManager.isLogin is true.
            String maskNumber = MyApplication.sUser.phone.substring(0, 3) + "****" + MyApplication.sUser.phone.substring(7, MyApplication.sUser.phone.length());
            mNickname.setText(maskNumber);
            mProfile.setImageResource(R.drawable.loginin_info);
        }
        // Runs on every resume, so a permission left ungranted is asked for again each time the
        // screen returns.
        checkPermission();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * No super call, so nothing is written into outState by this activity or its base classes.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Time of the last back press that showed the exit hint; 0 makes the first press always show
     * it.
     */
    private long exitTime = 0;

    public void doExitApp() {
        // Two presses within 2000 ms exit: a press at 10000 ms shows the hint and stores 10000,
        // and a press at 11500 ms, 1500 apart, kills the process; a press at 13000 ms would
        // instead show the hint again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            showMiddleToast(R.string.press_again_exit_app);
            exitTime = System.currentTimeMillis();
        } else {
            MobclickAgent.onKillProcess(this);
            int pid = android.os.Process.myPid();
            android.os.Process.killProcess(pid);
            finish();
        }

    }

}
