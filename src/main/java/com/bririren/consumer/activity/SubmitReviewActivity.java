/*
 * Lets a buyer rate a purchase, write a review, attach up to four photos, and post it all in one
 * JSON request. Each of the four tiles sets selected to its slot (1–4) and, once storage and
 * camera permission are held, opens a gallery-or-camera dialog; onActivityResult turns the result
 * into Base64 for that slot's string field and shows a preview through setBitmap. validateInput
 * has to pass before submitReview runs; submitReview builds the body in getPostReq from the four
 * strings, the rating, the text, intent extras and the stored buyer id. selected and outputFileUri
 * must survive the trip through the camera app, so they are saved and restored across recreation.
 */
package com.bririren.consumer.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bririren.consumer.R;
import com.bririren.consumer.analytics.FirebaseTracker;
import com.bririren.consumer.analytics.GoogleTracker;
import com.bririren.consumer.listeners.OrderAdapterClickListener;
import com.bririren.consumer.utils.ApplicationClass;
import com.bririren.consumer.utils.Constants;
import com.bririren.consumer.utils.SharedPreferenceUtil;
import com.bririren.consumer.volley.VolleyInvokeWebService;
import com.bririren.consumer.volley.VolleyResponseInterface;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitReviewActivity extends AppCompatActivity implements VolleyResponseInterface, OrderAdapterClickListener {

    /**
     * Request codes for startActivityForResult: 1 for the gallery chooser and TAKE_PHOTO_CODE (0)
     * for the camera. The two differ so that onActivityResult can tell the results apart.
     */
    private static final int PICK_IMAGE_REQUEST = 1;
    /**
     * Tags handed to hitWebService and matched in onJsonResponse; only SUBMIT_REVIEW_TAG is sent
     * from this screen.
     */
    private static final int SUBMIT_REVIEW_TAG = 12;
    private static final int TRACK_ORDER_DETAILS_TAG = 15;
    int TAKE_PHOTO_CODE = 0;
    /**
     * Content URI of the file the camera writes into. takeMedia sets it before launching the
     * camera, and onActivityResult decodes the photo from it.
     */
    Uri outputFileUri;
    private String filePath;
    private TextView heading;
    /**
     * Slot (1–4) that the next picked or taken photo fills; it chooses both the string field and
     * the preview ImageView.
     */
    private int selected = 1;
    /**
     * The literal text "null" marks an empty slot; getPostReq sends it unchanged instead of adding
     * a data-URI prefix.
     */
    private String firstImage = "null";
    private String secondImage = "null";
    private String thirdImage = "null";
    private String fourthImage = "null";
    /**
     * Last decoded picture, used for the preview of the selected slot.
     */
    private Bitmap bitmap;
    private TextView content;
    private RatingBar ratingBar;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review_activity);
        // Android may rebuild the form while the camera app is in front; its photo comes back here.
        if (savedInstanceState != null) {
            outputFileUri = savedInstanceState.getParcelable("outputFileUri");
            // Falls back to slot 1 when the key is absent.
            selected = savedInstanceState.getInt("selected", 1);
        }
        // Reports the screen view to both analytics trackers under the same screen name.
        FirebaseTracker.getInstance(SubmitReviewActivity.this).sendScreenView("my_order_screen");
        GoogleTracker.getInstance(SubmitReviewActivity.this).sendScreenView("my_order_screen");
        initView();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.add_review));
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        findViewById(R.id.firstlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = 1;
                // If a permission is missing, isStoragePermissionGranted requests it and returns
                // false; the dialog then opens from onRequestPermissionsResult, with selected
                // already set here.
                if (isStoragePermissionGranted()) {
                    takeMedia();
                }

            }
        });
        findViewById(R.id.slayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = 2;
                if (isStoragePermissionGranted()) {
                    takeMedia();
                }
            }
        });
        findViewById(R.id.tlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = 3;
                if (isStoragePermissionGranted()) {
                    takeMedia();
                }
            }
        });
        findViewById(R.id.folayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = 4;
                if (isStoragePermissionGranted()) {
                    takeMedia();
                }
            }
        });
        // progressBar is null until this assignment, which is why showProgress and hideProgress
        // check it first.
        progressBar = findViewById(R.id.progressBar);
        ratingBar = findViewById(R.id.listitemrating);
        heading = findViewById(R.id.heading);
        content = findViewById(R.id.content);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateInput();
            }
        });
    }

    /**
     * validating rating and content
     */
    private void validateInput() {
        Log.d("jits", "rating count is->" + ratingBar.getRating());
        // RatingBar returns 0 when no star is set, so any nonzero rating, half stars included,
        // passes.
        if (ratingBar.getRating() == 0) {
            Toast.makeText(this, "Please provide rating", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only a zero-length text is rejected; text made only of spaces passes.
        if (content.getText().length() == 0) {
            Toast.makeText(this, "Please provide content", Toast.LENGTH_SHORT).show();
            return;
        }
        submitReview();
    }

    public byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Android ignores the quality argument for lossless PNG, so the 80 has no effect on the
        // output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the capture URI and the target slot so that a camera result returning to a
        // rebuilt screen still knows where to read and which slot to fill.
        outState.putParcelable("outputFileUri", outputFileUri);
        outState.putInt("selected", selected);
    }

    /**
     * function for making api call for sending review and rating.
     */
    private void submitReview() {
        // The spinner shown here is hidden by onJsonResponse or onError.
        showProgress();
        getPostReq();
        // JSON_BODY sends the object from getPostReq as the request body.
        new VolleyInvokeWebService(
                Request.Method.POST,
                SubmitReviewActivity.this,
                VolleyInvokeWebService.JSON_BODY)
                .hitWebService(Constants.ENTER_REVIEW, getPostReq(), SUBMIT_REVIEW_TAG);
    }

    /**
     * Constructing json to be sent to the server.
     */
    private JSONObject getPostReq() {
        // Reads the same view as the content field, this time as an EditText.
        EditText contentText = findViewById(R.id.content);
        JSONObject jsonObject = new JSONObject();
        //review image
        JSONObject LeftSideImageFileSourceObject = new JSONObject();
        JSONObject RightSideImageFileSourceObject = new JSONObject();
        JSONObject FrontSideImageFileSourceObject = new JSONObject();
        JSONObject BackSideImageFileSourceObject = new JSONObject();
        try {
            // A filled slot becomes a data URI, for example firstImage "abc" gives
            // "data:image/jpeg;base64,abc"; an empty slot sends the text "null".
            if (!firstImage.equals("null")) {
                LeftSideImageFileSourceObject.put("FileAsBase64", "data:image/jpeg;base64," + firstImage);
            } else {
                LeftSideImageFileSourceObject.put("FileAsBase64", firstImage);
            }
            // FileName comes from the current time; the size, type and modified fields are fixed
            // values, the same for all four slots, and are not read from the picture.
            LeftSideImageFileSourceObject.put("FileName", System.currentTimeMillis() + ".jpg");
            LeftSideImageFileSourceObject.put("FileSize", 318226);
            LeftSideImageFileSourceObject.put("FileType", "image/jpeg");
            LeftSideImageFileSourceObject.put("LastModifiedTime", 1604131138783L);
            LeftSideImageFileSourceObject.put("LastModifiedDate", "2020-10-31T07:58:58.783Z");

            // Applies the same rule as slot 1 to slot 2, with the test written the other way
            // round; slots 1–4 map to Left, Right, Front and Back.
            if (secondImage.equals("null")) {
                RightSideImageFileSourceObject.put("FileAsBase64", secondImage);
            } else {
                RightSideImageFileSourceObject.put("FileAsBase64", "data:image/jpeg;base64," + secondImage);
            }
            RightSideImageFileSourceObject.put("FileName", System.currentTimeMillis() + ".jpg");
            RightSideImageFileSourceObject.put("FileSize", 318226);
            RightSideImageFileSourceObject.put("FileType", "image/jpeg");
            RightSideImageFileSourceObject.put("LastModifiedTime", 1604131138783L);
            RightSideImageFileSourceObject.put("LastModifiedDate", "2020-10-31T07:58:58.783Z");

            if (!thirdImage.equals("null")) {
                FrontSideImageFileSourceObject.put("FileAsBase64", "data:image/jpeg;base64," + thirdImage);
            } else {
                FrontSideImageFileSourceObject.put("FileAsBase64", thirdImage);
            }
            FrontSideImageFileSourceObject.put("FileName", System.currentTimeMillis() + ".jpg");
            FrontSideImageFileSourceObject.put("FileSize", 318226);
            FrontSideImageFileSourceObject.put("FileType", "image/jpeg");
            FrontSideImageFileSourceObject.put("LastModifiedTime", 1604131138783L);
            FrontSideImageFileSourceObject.put("LastModifiedDate", "2020-10-31T07:58:58.783Z");

            if (this.fourthImage.equals("null")) {
                BackSideImageFileSourceObject.put("FileAsBase64", this.fourthImage);
            } else {
                BackSideImageFileSourceObject.put("FileAsBase64", "data:image/jpeg;base64," + this.fourthImage);
            }

            BackSideImageFileSourceObject.put("FileName", System.currentTimeMillis() + ".jpg");
            BackSideImageFileSourceObject.put("FileSize", 318226);
            BackSideImageFileSourceObject.put("FileType", "image/jpeg");
            BackSideImageFileSourceObject.put("LastModifiedTime", 1604131138783L);
            BackSideImageFileSourceObject.put("LastModifiedDate", "2020-10-31T07:58:58.783Z");
        } catch (Exception e) {
        }
        try {
            // Extras missing from the launching intent default to 0; the rating is sent as text,
            // for example 4.0f becomes "4.0".
            jsonObject.put("sellerid", getIntent().getIntExtra("seller_id", 0));
            jsonObject.put("packageid", getIntent().getIntExtra("record_id", 0));
            jsonObject.put("review", contentText.getText());
            jsonObject.put("rating", String.valueOf(ratingBar.getRating()));
            // The buyer id is read from the app's shared preferences.
            jsonObject.put("buyerid", SharedPreferenceUtil.getFarmerId());
            jsonObject.put("orderid", getIntent().getIntExtra("orderid", 0));
            jsonObject.put("BzProductId", getIntent().getLongExtra("BzProductId", 0L));
            jsonObject.put("LeftSideImageFileSource", LeftSideImageFileSourceObject);
            jsonObject.put("RightSideImageFileSource", RightSideImageFileSourceObject);
            jsonObject.put("FrontSideImageFileSource", FrontSideImageFileSourceObject);
            jsonObject.put("BackSideImageFileSource", BackSideImageFileSourceObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("jits", "object is->>" + jsonObject);
        return jsonObject;

    }

    public void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onJsonResponse(JSONObject jsonObject, int tag) {
        if (tag == SUBMIT_REVIEW_TAG) {
            try {
                Log.d("jits", "response object is-->" + jsonObject);
                // A missing "Status" throws and is caught; a false one leaves the screen open with
                // no message. Either way the spinner is hidden below.
                if (jsonObject.getBoolean("Status")) {
                    Toast.makeText(this, "Review Sent Successfully", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs for every tag, so any JSON reply ends the spinner.
        hideProgress();
    }


    @Override
    public void onJsonArrayResponse(JSONArray jsonArray, int tag) {

    }

    @Override
    public void onStringResponse(String response, int tag) {

    }

    @Override
    public void onError(VolleyError error, int tag) {
        hideProgress();
        // The application singleton turns the Volley error into a message shown on this screen.
        ApplicationClass.getInstance().showErrorMsg(this, error);
    }

    @Override
    public void onViewOrderClick(View v, int position) {
        orderProductListDialog(position);
    }

    @Override
    public void onTrackOrderClick(View v, int position) {

    }

    private void orderProductListDialog(int position) {

    }


    /**
     * Builds a centred, cancelable dialog from upload_pic_layout; its listener acts on the id of
     * the tapped view.
     */
    private void takeMedia() {

        DialogPlus dialogPlus = DialogPlus.newDialog(SubmitReviewActivity.this)
                .setGravity(Gravity.CENTER)
                .setContentHolder(new ViewHolder(R.layout.upload_pic_layout))
                .setCancelable(true)
                .setPadding(10, 10, 10, 20)
                .setContentBackgroundResource(R.drawable.solid_color_rounded_background)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        switch (view.getId()) {
                            // Gallery: closes the dialog and opens the system chooser for any
                            // image type; the result returns with PICK_IMAGE_REQUEST.
                            case R.id.gallery:
                                Log.d("jits", "gallery");
                                dialog.dismiss();
                                showFileChooser();
                                break;
                            case R.id.camera:
                                Log.d("jits", "camera");
                                // Makes picFolder under the public Pictures directory and an empty
                                // file named after the current milliseconds with a .jpg ending for
                                // the camera to fill.
                                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/picFolder/";
                                new File(path).mkdirs();
                                path = path + System.currentTimeMillis() + ".jpg";
                                File newFile = new File(path);
                                try {
                                    newFile.createNewFile();
                                } catch (IOException e) {
                                }

                                // FileProvider wraps the file in a content URI that the camera app
                                // is allowed to write to; getUriForFile throws if the authority
                                // does not match a declared provider.
                                outputFileUri = FileProvider.getUriForFile(SubmitReviewActivity.this, getString(R.string.file_provider_authority), newFile);
                                Log.d("jits", "outputFileUri is->>" + outputFileUri);
                                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                                // The camera writes the full-size photo to outputFileUri, so the
                                // result needs no data from the returned intent.
                                startActivityForResult(cameraIntent, TAKE_PHOTO_CODE);
                                dialog.dismiss();
                                break;
                        }
                    }
                })
                .setExpanded(false)
                .create();
        dialogPlus.show();
    }

    private void showFileChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: decodes from outputFileUri, previews it, re-encodes it as JPEG at quality
        // 40 and stores Base64 with DEFAULT flags, which insert line breaks, in the selected slot.
        if (requestCode == TAKE_PHOTO_CODE && resultCode == RESULT_OK) {
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), outputFileUri);
                setBitmap(bitmap);

                switch (selected) {
                    case 1:
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
                        byte[] imageBytes = baos.toByteArray();
                        firstImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                        break;
                    case 2:
                        ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos1);
                        byte[] imageBytes1 = baos1.toByteArray();
                        secondImage = Base64.encodeToString(imageBytes1, Base64.DEFAULT);
                        break;
                    case 3:
                        ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos2);
                        byte[] imageBytes2 = baos2.toByteArray();
                        thirdImage = Base64.encodeToString(imageBytes2, Base64.DEFAULT);
                        break;
                    case 4:
                        ByteArrayOutputStream baos3 = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos3);
                        byte[] imageBytes3 = baos3.toByteArray();
                        fourthImage = Base64.encodeToString(imageBytes3, Base64.DEFAULT);
                        break;
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Gallery result: getPath resolves the content URI to a file path; when it returns null,
        // no slot changes and a toast appears.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK) {
            Uri picUri = data.getData();
            Log.d("jits", "picUri is-->>" + picUri);
            filePath = getPath(picUri);
            if (filePath != null) {
                switch (selected) {
                    case 1:
                        // The file's raw bytes are encoded as they are, with no re-compression,
                        // unlike the camera path.
                        firstImage = convertImageFileToBase64(new File(filePath));
                        break;
                    case 2:
                        secondImage = convertImageFileToBase64(new File(filePath));
                        break;
                    case 3:
                        thirdImage = convertImageFileToBase64(new File(filePath));
                        break;
                    case 4:
                        fourthImage = convertImageFileToBase64(new File(filePath));
                        break;
                }
            }

            if (filePath != null) {
                try {
                    // The preview is decoded from the content URI, not from the resolved file
                    // path.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), picUri);
                    setBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, "no image selected", Toast.LENGTH_LONG).show();
            }

        }
    }

    private void setBitmap(Bitmap bitmap) {
        // A selected value outside 1–4 changes no view.
        switch (selected) {
            case 1:
                ((ImageView) findViewById(R.id.first)).setImageBitmap(bitmap);
                break;
            case 2:
                ((ImageView) findViewById(R.id.second)).setImageBitmap(bitmap);
                break;
            case 3:
                ((ImageView) findViewById(R.id.third)).setImageBitmap(bitmap);
                break;
            case 4:
                ((ImageView) findViewById(R.id.fourth)).setImageBitmap(bitmap);
                break;
        }
    }


    /**
     * Expects an id in column 0 such as "image:1234" and keeps the text after the last ':'
     * ("1234"). Without a ':', lastIndexOf gives -1, so the whole string is kept. The id is then
     * looked up by _ID in external images to read the DATA path; null when either has no row (a
     * picture the media store does not hold, as from a cloud or downloads source).
     */
    public String getPath(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        String document_id = cursor.moveToFirst() ? cursor.getString(0) : "";
        document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
        cursor.close();

        cursor = getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);
        String path = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)) : null;
        cursor.close();

        return path;
    }


    /**
     * Returns true at once below API 23 or when both permissions are held. Otherwise it requests
     * both with code 1 and returns false, and the answer arrives in onRequestPermissionsResult.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                Log.v("", "Permission is granted");
                return true;
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                Log.v("", "Permission is revoked");
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("", "Permission is granted");
            return true;
        }
    }


    private void showMessageOKCancel() {
        // Explains why the permissions are needed. Yes requests storage write again on API 23 and
        // above; No only closes. The dialog cannot be dismissed by Back or an outside tap.
        new AlertDialog.Builder(this)
                .setMessage("You need to provide the storage and camera permission.")
                .setPositiveButton("Yes", (dialog, which) -> {
                    dialog.dismiss();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                })
                .setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss())
                .setCancelable(false)
                .create()
                .show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores requestCode. The picker opens only when the user granted both, for the slot held
        // in selected; a refusal is not asked again until the next tap.
        if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            takeMedia();
        }
    }


    private String convertImageFileToBase64(File imageFile) {
        Log.d("jits", "imageFile is-->>" + imageFile);
        // The buffer is sized from the file length; for example a 318226-byte file gives an array
        // of that many bytes.
        int size = (int) imageFile.length();
        byte[] bytes = new byte[size];
        try {
            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(imageFile));
            // On FileNotFoundException or IOException the stack trace is printed and the array,
            // zero where nothing was read, is still encoded.
            buf.read(bytes, 0, bytes.length);
            buf.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // NO_WRAP gives a single line of Base64 with no breaks, unlike the DEFAULT flag used on
        // the camera path.
        String base64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
        Log.d("jits", "base64 is-->>" + base64);
        return base64;
    }

}
