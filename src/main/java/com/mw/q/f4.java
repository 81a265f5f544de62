/*
 * Profile screen that builds one header row for the current Bmob user plus six menu rows and
 * handles taps on them. Tapping row 0 opens an image picker. onActivityResult turns the chosen Uri
 * into a file path, and update uploads that file while showing progress in tv. On a successful
 * upload, the user's ico field is saved, the header Info is changed and the list is redrawn. The
 * info field keeps a reference to the header row built by getData so that the upload callback can
 * modify the displayed row.
 */
package com.mw.q;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.UploadFileListener;

import com.mw.q.adapter.Info;
import com.mw.q.adapter.MyAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class f4 extends Fragment {

    private User bmobUser;/* 用户 */
    private Context act;
    private Activity activity;
    private Bitmap bmImg;
    private Bitmap mBitmap;
    private File mFile;
    private Info info;
    private ImageView img;
    private BmobFile bmobFile;
    private Uri imageUri;//图片路径
    public static final int TAKE_PHOTO = 1;//启动相机标识
    public static final int CHOOSE_PHOTO = 2;//选择相册标识
    public static final int CUT_PHOTO = 3;//裁剪图片标识
    public static final int SHOW_MAP_DEPOT=1;
    private TextView tv;
    String path;

    public f4() {
        // The current user is read once, when the fragment is constructed. It may be null if
        // nobody is signed in, and getData checks for that.
        bmobUser = BmobUser.getCurrentUser(User.class);
        path = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bmob.initialize(getActivity(), "YOUR_BMOB_APP_ID");
        return inflater.inflate(R.layout.f4, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tv = (TextView) getActivity().findViewById(R.id.progress);
        Bmob.initialize(getActivity(), "YOUR_BMOB_APP_ID");
        ListView listview = (ListView) getActivity().findViewById(R.id.list);
        listview.setDividerHeight(0);
        // getData puts the header at position 0 and the six menu items at positions 1–6.
        listview.setAdapter(new MyAdapter(getActivity(), getData()));
        listview.setOnItemClickListener(new ProfileItemClickListener());

    }

    class ProfileItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Menu item k of itemText sits at position k + 1. For example, index 2 is position 3
            // and the last label, index 5, is position 6.
            switch (i) {
                case 3:    //加入QQ群
                     joinQQGroup();
                    break;
                   case 0: { //选择头像图片

                      // ACTION_PICK on the external image store, filtered to image MIME types. The
                      // chosen Uri comes back in onActivityResult under CHOOSE_PHOTO.
                      Intent intent = new Intent(Intent.ACTION_PICK, null);
                      intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                      startActivityForResult(intent, CHOOSE_PHOTO);

                     break;
                   }
               case 6://退出登录
                    // logOut clears the cached Bmob user before the login screen is opened; this
                    // fragment's activity stays on the back stack.
                    BmobUser.logOut();
                    Intent intent = new Intent(getContext(), login.class);
                    startActivity(intent);
                    break;
               default:
                    break;
            }

        }

    }

    @Override
    public Context getContext() {
        // Falls back to the application instance while no activity is attached. Upload callbacks
        // that show a Toast then still get a Context.
        return activity == null ? MyApplication.getInstance() : activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Caches the host activity for getContext and for resolving the picked file's path.
        this.activity = getActivity();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result that carries a content Uri goes on to the upload.
        if (requestCode == CHOOSE_PHOTO && data != null && data.getData() != null) {
            System.out.println(data.getData());
            // The Uri is turned into a filesystem path because the upload wraps a java.io.File.
            String path=GetUrl.getRealPathFromUri(activity,data.getData());
            System.out.println("uuuu"+path);
            update(path);

        }
    }
    public void update(String path) {
        File mFile = new File(path);
        bmobFile = new BmobFile(mFile);
        tv = (TextView) getActivity().findViewById(R.id.progress);

        // uploadblock reports progress through onProgress and completion through done on
        // AvatarUploadListener.
        bmobFile.uploadblock(new AvatarUploadListener());
    }
    /**
     * Reads the bmobFile field for the uploaded URL, so the field must still refer to the file
     * whose upload just finished. On success the URL is saved to the user record, set on the
     * header row and shown by notifying the adapter.
     */
    class AvatarUploadListener extends UploadFileListener {
                @Override
                public void done(BmobException e) {
                    if (e == null) {

                        System.out.println(bmobFile.getFileUrl());
                        updateAvatar(bmobFile.getFileUrl());
                        info.setico(bmobFile.getFileUrl());
                        ((MyAdapter) ((ListView) getActivity().findViewById(R.id.list)).getAdapter()).notifyDataSetChanged();

                    } else {
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onProgress(Integer value) {
                    // value is the upload percentage, shown as a number followed by a percent
                    // sign.
                    tv.setText(value + "％");
                }
            };
    //更新Avatar方法
    private void updateAvatar(String url) {
        // A fresh User with only ico set, targeted by the current user's objectId (read now, as
        // the user may have signed in after this fragment was made).
        User user = new User();
        user.setico(url);
        user.update(BmobUser.getCurrentUser(User.class).getObjectId(),
                new UserUpdateListener());
    }

    /**
     * The result is only logged; the UI has already been updated with the new URL in
     * AvatarUploadListener.
     */
    class UserUpdateListener extends UpdateListener {

        @Override
        public void done(BmobException e) {
            if (e == null) {
                System.out.println("上传完成");
            } else {
                Log.e("BMOB", e.toString());
            }
        }

    }


    /**
     * itemText and itemIcon are parallel arrays. The loop runs over itemText.length, so both must
     * keep the same length.
     */
    private List<Info> getData() {
        List<Info> lhm = new ArrayList<>();

        Info info1 = new Info();
        // Kept so that the avatar upload callback can change this header row in place.
        info = info1; // 头像上传后更新这一行

	          if(bmobUser !=null){
                      info1.setUserName(bmobUser.getNick());
                      info1.setico(bmobUser.getico());
                      info1.setcj(bmobUser.getcj());
                      info1.setgl(bmobUser.getgl());
                      info1.setgx(bmobUser.getgx());
                      info1.sethy(bmobUser.gethy());
	                  Toast.makeText(getActivity(), "uuuu"+bmobUser.getUsername(),Toast.LENGTH_LONG).show();

	            }else{
                    Toast.makeText(getActivity(), "uuuu",Toast.LENGTH_LONG).show();
	            }





        // The signature and gender are fixed values, set whether or not a user is signed in.
        info1.setSignatrue("没个性，不签名！");
        info1.setBoy(true);
        lhm.add(info1);

        String[] itemText = new String[]{"我的主题", "我的消息", "QQ反馈群", "下载管理", "软件设置", "退出登录"};

        int[] itemIcon = new int[]{R.drawable.personal_category_theme, R.drawable.personal_category_message, R.drawable.personal_category_favorite, R.drawable.personal_category_download, R.drawable.personal_category_settings, R.drawable.personal_category_about};

        Info info2 = null;
        for (int i = 0; i < itemText.length; i++) {
            info2 = new Info();
            info2.setItem(itemText[i], itemIcon[i]);
            lhm.add(info2);
        }


        return lhm;
    }

    //进群方法
    public  boolean joinQQGroup  () {
        // Builds a deep-link view Intent; the trailing key chooses the group to join.
        Intent intent =new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"+"YOUR_QQ_GROUP_KEY"));
        // startActivity throws when no installed app handles the Uri. The method then returns
        // false instead of crashing.
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }
}
