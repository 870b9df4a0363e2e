/*
 * Runs a photo editing screen for the bitmap held in brigtness.croppedBitmap, then saves the
 * result and opens a share screen. The bottom buttons switch between four tools: a brightness bar
 * that sets a color-matrix filter on the photo, a saturation bar that redraws a desaturated copy
 * of the original bitmap, a list of preset color effects, and stickers. Stickers come from
 * drawable resources or from text styled in TextDialog, which is captured into a bitmap. All
 * stickers are StickerView children of canvasLayout, tracked in stickerViews, and at most one at a
 * time is put in edit mode through activeSticker. Saving deselects that sticker, captures
 * canvasLayout, crops it to its visible pixels, writes a JPEG and starts ImageShareActivity.
 */
package alpine.group.autocutpaste;

import alpine.group.autocutpaste.activities.ImageShareActivity;
import alpine.group.autocutpaste.alpgroup.AdManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.StickerAdapter;
import editor.FontAdapter;
import editor.FontLoader;
import editor.ShaderFactory;
import editor.StickerView;
import colorwheel.ColorChangeListener;
import colorwheel.ColorDialogOptions;
import colordialog.ColorPickerBuilder;
import colordialog.ColorSelectListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * Acts as the effect list's click callback through onEffectSelected. Its own View.OnClickListener
 * method is empty, so each button gets its own anonymous listener in onCreate.
 */
public class PositionActivity extends AppCompatActivity implements EffectAdapter.OnEffectClickListener, View.OnClickListener {

    /**
     * editLayer and dataLayout come from the text dialog's layout and are assigned in
     * TextDialog.onCreate. editBars is the brightness panel, found in the activity's onCreate.
     */
    LinearLayout editLayer,dataLayout,editBars;


    ImageView closeDialogButton,colorButton;
    /**
     * Holds the cropped capture of the dialog's text frame, which addTextSticker turns into a
     * sticker. It is null when the frame had no visible pixels.
     */
    public Bitmap textBitmap;



    /**
     * Filled with the text view's size when the apply button is pressed, and used as the bounds
     * passed to ShaderFactory.
     */
    private int textHeight,textWidth;

    ImageView stickersButton,textButton,editTextButton;
    private ImageView brightnessButton,saturationButton,saveButton,effectButton,closeButton;

    private ImageView photoView;
    FrameLayout canvasLayout;
    FrameLayout textFrame;

    private SeekBar brightnessBar;
    SeekBar saturationBar;

    private Spinner fontSpinner;
    private FontAdapter fontAdapter;
    ArrayList<Typeface> fonts;

    RadioGroup styleGroup;

    /**
     * Row-major 4x5 matrix that starts as the identity. Only the offset entries at indices 4, 9
     * and 14 are changed, by applyBrightness; the scale entries stay at 1.
     */
    public float[] colorMatrix = {

            1, 0, 0, 0, 0,
            0, 1, 0, 0, 0,
            0, 0, 1, 0, 0,
            0, 0, 0, 1, 0
    };


    /**
     * The one sticker currently in edit mode, or null before any sticker is added. Deselecting
     * clears its edit state but keeps the reference.
     */
    private StickerView activeSticker;


    /**
     * Last text confirmed with the done button. The apply button writes it back into textView
     * before setting the random shader.
     */
    public String inputText;


    TextView applyButton, doneButton,textView;


    private EditText textInput;


    /**
     * Chooses which of the three gradient shaders the apply button uses.
     */
    private Random random = new Random();

    private Shader currentShader;

    private ShaderFactory shaderFactory;

    private StickerAdapter stickerAdapter;

    HorizontalListView stickerList;

    RecyclerView effectList;
    EffectAdapter effectAdapter;
    ArrayList<EffectItem> effectItems;
    ArrayList<Integer> stickerIds;

    /**
     * Resource id of the drawable picked last in the sticker list.
     */
    private Integer selectedSticker;

    private TextDialog textDialog;

    /**
     * Starting color of the color picker. The picker's positive callback has a parameter with the
     * same name, so choosing a color there does not change this field.
     */
    private int selectedColor = Color.WHITE;
    /**
     * Stickers on the canvas in the order they were added. onBringToFront moves a sticker to the
     * end, and onDelete removes it.
     */
    private ArrayList<View> stickerViews = new ArrayList<>();

    /**
     * Writes the bitmap as a JPEG at quality 100 into a folder named after AppConstants.appName on
     * external storage. The name has one-second resolution, so two saves within the same second
     * write to the same file. A failure is printed and reported by returning false.
     */
    private boolean saveImage(Bitmap finalBitmap) {

        Log.v("TAG", "saveImageInCache is called");
        File path = Environment.getExternalStorageDirectory();

        File fileDirectory = new File(path.getAbsolutePath() + "/" + AppConstants.appName);
        // The result is ignored; if the folder already exists, nothing changes and the write below
        // goes ahead.
        fileDirectory.mkdirs();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fileName = timeStamp + ".jpeg";
        File file = new File(fileDirectory, fileName);
        // This string is only logged; the share path is built separately just below.
        String uri = "file://" + path.getAbsolutePath() + "/" + AppConstants.appName + "/" + fileName;
        // This is set before the write is attempted, so it holds the new path even when the write
        // below fails; the share screen is then not opened.
        AppConstants.sharePath = path.getAbsolutePath() + "/" + AppConstants.appName + "/" + fileName;
        Log.d("cache uri=", uri);
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG setting. JPEG has no alpha, so any transparent area
            // of the capture is encoded without transparency.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();


            // Asks the media scanner to index the new file so it shows up in gallery apps.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Text editor dialog. Its onCreate assigns its views to fields of the outer activity, such as
     * textInput, textView, editLayer and textFrame. Outer methods like applyInputText and
     * showColorDialog read those fields, so they only work once a dialog has been shown. Closing
     * the dialog turns the styled text into a sticker.
     */
    public class TextDialog extends Dialog implements View.OnClickListener {
        public Activity activity;
        /**
         * Text size in scaled pixels. It starts at 30, matching the size bar's starting progress.
         */
        int textSize = 30;
        private SeekBar sizeBar;

        public TextDialog(Activity a) {
            super(a);
            this.activity = a;
        }

        /**
         * Fonts are added in a fixed order, and spinner position n must match the n-th call here.
         * Adding a font means updating both this list and onItemSelected.
         */
        private void loadFonts(){
            fonts = new ArrayList<>();
            fonts.add(FontLoader.firstFont(getApplicationContext()));
            fonts.add(FontLoader.secondFont(getApplicationContext()));
            fonts.add(FontLoader.thirdFont(getApplicationContext()));
            fonts.add(FontLoader.fourthFont(getApplicationContext()));
            fonts.add(FontLoader.fifthFont(getApplicationContext()));
            fonts.add(FontLoader.sixthFont(getApplicationContext()));
            fonts.add(FontLoader.seventhFont(getApplicationContext()));
            fonts.add(FontLoader.eighthFont(getApplicationContext()));
            fonts.add(FontLoader.ninthFont(getApplicationContext()));
            fonts.add(FontLoader.tenthFont(getApplicationContext()));
            fonts.add(FontLoader.eleventhFont(getApplicationContext()));
        }

        @Override
        public void onClick(View view) {

            // One handler for the four clickable views, told apart by id: done confirms the text,
            // edittxt opens the editor, dailog_close produces the sticker, and colorpic opens the
            // picker.
            switch (view.getId()) {
                case R.id.ed_done:

                    // Empty input leaves the editor open and shows an error on the field; nothing
                    // is copied to the preview.
                    if(textInput.getText().toString().isEmpty()) {
                        textInput.setError("Please Enter Text");
                    }else {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard is hidden with the done button's window token, since the
                        // editor is about to be hidden.
                        imm.hideSoftInputFromWindow(doneButton.getWindowToken(), 0);
                        editLayer.setVisibility(View.GONE);
                        closeDialogButton.setVisibility(View.VISIBLE);
                        dataLayout.setVisibility(View.VISIBLE);
                        // Must follow the visibility switch; it copies the typed text into the
                        // preview and clears the field for the next edit.
                        applyInputText();
                    }

                    break;

                // Swaps the preview and close button for the text editor. The done case swaps them
                // back.
                case R.id.edittxt:
                    editLayer.setVisibility(View.VISIBLE);
                    closeDialogButton.setVisibility(View.GONE);
                    dataLayout.setVisibility(View.GONE);

                    break;

                case R.id.dailog_close:
                    // The frame is drawn as it looks now, with font, size, shader, color and
                    // emboss, and then cropped to its non-transparent pixels before it becomes a
                    // sticker.
                    textBitmap = captureView(textFrame);
                    addTextSticker();
                    dismiss();
                    break;

                case R.id.colorpic:

                    // The picker is offered only when the preview already has text, since it
                    // restyles that text.
                    if(textView.getText().toString().isEmpty()){

                        Toast.makeText(activity,"Text Is Not Found, Please Insert Text First.",Toast.LENGTH_LONG).show();
                    }else{
                        showColorDialog();
                    }

                    break;


                default:
                    break;


            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must come before setContentView, because Android rejects window feature requests
            // after the content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_dailog);
            // These assignments go into the outer activity's fields, so every dialog shown
            // replaces the views the activity refers to.
            textInput = findViewById(R.id.ET_text);
            editLayer = findViewById(R.id.ll_Editlayer);
            doneButton = findViewById(R.id.ed_done);
            doneButton.setOnClickListener(this);
            textView = findViewById(R.id.TV_Text);
            closeDialogButton = findViewById(R.id.dailog_close);
            colorButton = findViewById(R.id.colorpic);
            closeDialogButton.setOnClickListener(this);
            colorButton.setOnClickListener(this);
            editTextButton = findViewById(R.id.edittxt);
            editTextButton.setOnClickListener(this);
            applyButton = findViewById(R.id.btn);
            styleGroup = findViewById(R.id.rg);
            textFrame = findViewById(R.id.FLText);
            dataLayout = findViewById(R.id.setdata);



            // Must run before the FontAdapter is built, because it fills the fonts list that the
            // adapter displays.
            loadFonts();

            fontSpinner = findViewById(R.id.spinnerFont);
            fontAdapter = new FontAdapter(activity,fonts,"Font");
            fontSpinner.setAdapter(fontAdapter);
            fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Each position loads a new Typeface through FontLoader rather than reusing
                    // the entry in fonts. The positions match the order in loadFonts, so position
                    // 3 selects the fourth font.
                    if (position == 0){

                        textView.setTypeface(FontLoader.firstFont(activity));
                    }
                    else if (position == 1){
                        textView.setTypeface(FontLoader.secondFont(activity));
                    }else if (position == 2){
                        textView.setTypeface(FontLoader.thirdFont(activity));
                    }else if (position == 3){
                        textView.setTypeface(FontLoader.fourthFont(activity));
                    }else if (position == 4){
                        textView.setTypeface(FontLoader.fifthFont(activity));
                    }else if (position == 5){
                        textView.setTypeface(FontLoader.sixthFont(activity));
                    }else if (position == 6){
                        textView.setTypeface(FontLoader.seventhFont(activity));
                    }else if (position == 7){
                        textView.setTypeface(FontLoader.eighthFont(activity));
                    }else if (position == 8){
                        textView.setTypeface(FontLoader.ninthFont(activity));
                    }else if (position == 9){
                        textView.setTypeface(FontLoader.tenthFont(activity));
                    }else if (position == 10){
                        textView.setTypeface(FontLoader.eleventhFont(activity));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Stores the preview's text as it stands when the dialog opens.
            originalText = textView.getText().toString();

            sizeBar = findViewById(R.id.size);
            // Sizes range from 0 to 70 sp. Starting at 30 keeps the bar in step with the textSize
            // default.
            sizeBar.setMax(70);
            sizeBar.setProgress(30);
            sizeBar.setOnSeekBarChangeListener(
                    new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {

                    // The raw progress is used as sp, so progress 45 sets the text to 45 sp, and 0
                    // shrinks it to nothing.
                    textSize = progressValue;
                    textView.setTextSize(textSize);

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });


            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The size is read when the button is clicked, so a gradient made before the
                    // text is laid out gets a 0x0 bounds point.
                    textWidth = textView.getWidth();
                    textHeight = textView.getHeight();

                    Point point = new Point(textWidth, textHeight);
                    // A new factory is made on each click so the gradient spans the text's current
                    // size.
                    shaderFactory = new ShaderFactory(activity, point);

                    // pick one of the three gradient shaders at random
                    int shaderNumber = random.nextInt(3);
                    if (shaderNumber == 0) {
                        currentShader = shaderFactory.firstShader();
                    } else if (shaderNumber == 1) {
                        currentShader = shaderFactory.secondShader();
                    } else {
                        currentShader = shaderFactory.thirdShader();
                    }

                    // Resets the preview to the last confirmed text, dropping nothing since
                    // inputText was copied into it on done.
                    textView.setText(inputText);
                    // The shader is drawn with software rendering from here on.
                    textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textView.getPaint().setShader(currentShader);


                }
            });


            styleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // "normal" removes the mask filter, while emboss and deboss each set their own
                    // EmbossMaskFilter on the preview's paint. This is the same paint that the
                    // shader and the color picker change.
                    if (checkedId == R.id.rb_normal) {
                        textView.getPaint().setMaskFilter(null);
                    } else if (checkedId == R.id.rb_emboss) {
                        // The arguments are light direction, ambient light, specular strength and
                        // blur radius.
                        EmbossMaskFilter embossMaskFilter = new EmbossMaskFilter(new float[]{1, 5, 1}, 0.8f, 8, 7);
                        textView.getPaint().setMaskFilter(embossMaskFilter);
                    } else if (checkedId == R.id.rb_deboss) {
                        // The light direction has a negative y part here, so the shading is
                        // reversed compared with emboss, with a larger specular value.
                        EmbossMaskFilter embossMaskFilter = new EmbossMaskFilter(new float[]{0, -1, 0.5f}, 0.8f, 13, 7);
                        textView.getPaint().setMaskFilter(embossMaskFilter);
                    }
                }
            });


        }
    }

    public String originalText;

    /**
     * Changes only the constant offsets added to red, green and blue, so every channel moves by
     * the same amount before clamping to 0–255.
     */
    private void applyBrightness(ImageView imageView, int progress) {
        // The caller passes seekbar progress + 100, so the net offset is progress − 155. Progress
        // 155 leaves the photo unchanged, 0 subtracts 155 from each channel, and 255 adds 100.
        float value = progress - 255;

        colorMatrix[4] = value; // Red offset
        colorMatrix[9] = value; // Green offset
        colorMatrix[14] = value; // Blue offset

        // setColorFilter replaces whatever color filter photoView had before. The filter sits on
        // the ImageView, not in its bitmap, so it outlives setImageBitmap calls.
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
        photoView.setColorFilter(colorFilter);
    }

    /**
     * Unfiltered source for saturation changes. Each change starts from it, so repeated drags do
     * not build on each other.
     */
    Bitmap originalBitmap;

    /**
     * Does nothing when no source bitmap is set. Otherwise it replaces the displayed bitmap with a
     * new desaturated copy.
     */
    private void updateSaturation() {
        if (originalBitmap != null){
            // Progress 0 gives 0.0, which is fully grey, 128 gives 0.5, and 256 gives 1.0, which
            // leaves colors unchanged. Higher values push colors past the original.
            float saturationLevel = saturationBar.getProgress() / 256.0f;
            Bitmap desaturatedBitmap = desaturate(originalBitmap,saturationLevel);
            photoView.setImageBitmap(desaturatedBitmap);
        }
    }

    /**
     * Draws the bitmap onto a new ARGB_8888 bitmap of the same size through a saturation matrix. A
     * new full-size bitmap is allocated on every call.
     */
    private Bitmap desaturate(Bitmap bitmap,float level){
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(level);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas.drawBitmap(bitmap,0 , 0, paint);
        return result;
    }

    /**
     * The view must already have a non-zero width and height, because Bitmap.createBitmap rejects
     * zero sizes. The result may be null; see cropToContent.
     */
    private Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return cropToContent(bitmap);
    }



    /**
     * Finds the bounding box of all pixels whose alpha is above 0 and returns that region as a new
     * bitmap. It reads every pixel with getPixel, so the cost grows with width × height.
     */
    Bitmap cropToContent(Bitmap bitmap) {
        int minX = bitmap.getWidth();
        int minY = bitmap.getHeight();
        int maxX = -1;
        int maxY = -1;

        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Shifting the packed ARGB int right by 24 and masking with 0xFF gives the alpha
                // byte.
                int alpha = (bitmap.getPixel(x, y) >> 24) & 0xFF;
                if (alpha > 0) { // Pixel is not transparent
                    if (x < minX) minX = x;
                    if (x > maxX) maxX = x;
                    if (y < minY) minY = y;
                    if (y > maxY) maxY = y;
                }
            }
        }

        // When no pixel has alpha, min stays at the size and max at −1, so this test is true and
        // the method returns null instead of an empty bitmap.
        if (maxX < minX || maxY < minY) {
            return null; // Bitmap is completely transparent
        }

        // The bounds are inclusive, hence the +1. Visible pixels in columns 10–19 and rows 5–8
        // give a 10×4 bitmap taken from (10, 5).
        return Bitmap.createBitmap(bitmap, minX, minY, maxX - minX + 1, maxY - minY + 1);
    }

    /**
     * Keeps at most one sticker in edit mode by switching the previous one off before the new one
     * is switched on.
     */
    private void setActiveSticker(StickerView sticker) {
        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
        activeSticker = sticker;
        sticker.setInEdit(true);
    }

    /**
     * Wraps textBitmap in a StickerView and puts it on top of canvasLayout. It wires the same
     * delete, select and bring-to-front behavior as the drawable stickers.
     */
    private void addTextSticker() {
        final StickerView sticker = new StickerView(this);
        sticker.setBitmap(textBitmap);

        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDelete() {
                // Removes the sticker from both the tracking list and the layout, so neither keeps
                // it.
                stickerViews.remove(sticker);
                canvasLayout.removeView(sticker);
            }

            @Override
            public void onSelect(StickerView stickerView) {
                activeSticker.setInEdit(false);
                activeSticker = stickerView;
                activeSticker.setInEdit(true);
            }

            @Override
            public void onBringToFront(StickerView stickerView) {
                // A sticker that is already last stays where it is. Otherwise it is moved from its
                // index to the end of stickerViews; this reorders only the list.
                int currentIndex = stickerViews.indexOf(stickerView);
                if (currentIndex == stickerViews.size() - 1) {
                    return;
                }
                StickerView stickerTemp = (StickerView) stickerViews.remove(currentIndex);
                stickerViews.add(stickerViews.size(), stickerTemp);
            }
        });

        // Each sticker fills the whole canvas layout. Its own drawing sets where its bitmap
        // appears within that area.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        canvasLayout.addView(sticker, layoutParams);
        stickerViews.add(sticker);
        setActiveSticker(sticker);


    }

    /**
     * Switches off edit mode on the active sticker. Taps on the photo or the canvas, the
     * brightness tool and saving all call it.
     */
    DeselectListener deselectListener = new DeselectListener() {
        @Override
        public void onDeselect() {

            if(activeSticker != null){
                activeSticker.setInEdit(false);

            }

        }
    };

    /**
     * Opens a circular color picker. Confirming a color replaces the preview's gradient and emboss
     * with that solid text color, and cancel changes nothing.
     */
    private void showColorDialog() {
        ColorPickerBuilder builder = ColorPickerBuilder.create(this);

        // A density of 12 sets the picker's density option.
        builder.setInitialColor(selectedColor);
        builder.setShape(ColorDialogOptions.ColorShape.CIRCLE);
        builder.setDensity(12);
        builder.setOnColorChangeListener(new ColorChangeListener() {
            @Override
            public void onColorChanged(int newColor) {

            }
        });
        builder.setPositiveButton("ok", new ColorSelectListener() {
            @Override
            public void onColorSelected(DialogInterface dialog, int selectedColor, Integer[] allColors) {

                // The shader must be cleared, because a paint with a shader ignores its plain
                // color. The mask filter is cleared as well, so emboss or deboss is dropped on a
                // color change.
                textView.getPaint().setMaskFilter(null);
                textView.getPaint().setShader(null);
                textView.setTextColor(selectedColor);

                StringBuilder colorList = null;
                if (allColors != null) {
                    for (Integer color : allColors) {
                        if (color != null) {
                            if (colorList == null) {
                                colorList = new StringBuilder("Color List:");
                            }
                            colorList.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                        }
                    }
                }


            }
        });
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setEditEnabled(true);
        builder.setAccentColor(getResources().getColor(R.color.colorPrimary));
        builder.build().show();
    }

    /**
     * Builds a new list on each call. The list order is the sticker grid order, because the click
     * handler reads stickerIds.get(position).
     */
    private void loadStickers() {
        stickerIds = new ArrayList<>();
        stickerIds.add(new Integer(R.drawable.e1));
        stickerIds.add(new Integer(R.drawable.e2));
        stickerIds.add(new Integer(R.drawable.e3));
        stickerIds.add(new Integer(R.drawable.e4));
        stickerIds.add(new Integer(R.drawable.e5));
        stickerIds.add(new Integer(R.drawable.e6));
        stickerIds.add(new Integer(R.drawable.e7));
        stickerIds.add(new Integer(R.drawable.e8));
        stickerIds.add(new Integer(R.drawable.e9));
        stickerIds.add(new Integer(R.drawable.e10));
        stickerIds.add(new Integer(R.drawable.e11));
        stickerIds.add(new Integer(R.drawable.e12));
        stickerIds.add(new Integer(R.drawable.e13));
        stickerIds.add(new Integer(R.drawable.e14));
        stickerIds.add(new Integer(R.drawable.e15));
        stickerIds.add(new Integer(R.drawable.e16));
        stickerIds.add(new Integer(R.drawable.e17));
        stickerIds.add(new Integer(R.drawable.e18));
        stickerIds.add(new Integer(R.drawable.e19));
        stickerIds.add(new Integer(R.drawable.e20));
        stickerIds.add(new Integer(R.drawable.e21));
        stickerIds.add(new Integer(R.drawable.e22));
        stickerIds.add(new Integer(R.drawable.e23));
        stickerIds.add(new Integer(R.drawable.e24));
        stickerIds.add(new Integer(R.drawable.e25));
        stickerIds.add(new Integer(R.drawable.e26));
        stickerIds.add(new Integer(R.drawable.e27));
        stickerIds.add(new Integer(R.drawable.e28));
        stickerIds.add(new Integer(R.drawable.e29));
        stickerIds.add(new Integer(R.drawable.e30));
        stickerIds.add(new Integer(R.drawable.e31));
        stickerIds.add(new Integer(R.drawable.e33));
    }

    /**
     * The order must match the cases in onEffectSelected, because the adapter reports the list
     * position as the effect id. All items share the same thumbnail.
     */
    private void loadEffects(){
        effectItems = new ArrayList<>();
        effectItems.add(new EffectItem(getResources().getString(R.string.original),R.drawable.effect_thum));
        effectItems.add(new EffectItem(getResources().getString(R.string.grey),R.drawable.effect_thum));
        effectItems.add(new EffectItem(getResources().getString(R.string.sepia),R.drawable.effect_thum));
        effectItems.add(new EffectItem(getResources().getString(R.string.bloom),R.drawable.effect_thum));
        effectItems.add(new EffectItem(getResources().getString(R.string.akkao),R.drawable.effect_thum));
        effectItems.add(new EffectItem(getResources().getString(R.string.old),R.drawable.effect_thum));
        effectItems.add(new EffectItem(getResources().getString(R.string.moon),R.drawable.effect_thum));
        effectItems.add(new EffectItem(getResources().getString(R.string.night),R.drawable.effect_thum));
        effectItems.add(new EffectItem(getResources().getString(R.string.gold),R.drawable.effect_thum));
        effectItems.add(new EffectItem(getResources().getString(R.string.blue),R.drawable.effect_thum));
        effectItems.add(new EffectItem(getResources().getString(R.string.charm),R.drawable.effect_thum));
        effectItems.add(new EffectItem(getResources().getString(R.string.happy),R.drawable.effect_thum));
        effectItems.add(new EffectItem(getResources().getString(R.string.candy),R.drawable.effect_thum));
        effectItems.add(new EffectItem(getResources().getString(R.string.smoky),R.drawable.effect_thum));
        effectItems.add(new EffectItem(getResources().getString(R.string.green),R.drawable.effect_thum));
        effectItems.add(new EffectItem(getResources().getString(R.string.toon),R.drawable.effect_thum));
        effectItems.add(new EffectItem(getResources().getString(R.string.moonrise),R.drawable.effect_thum));
        effectItems.add(new EffectItem(getResources().getString(R.string.midnight),R.drawable.effect_thum));
    }

    /**
     * Reloads the ids, makes a new adapter and replaces the click listener. Each click adds a new
     * drawable sticker on top and makes it the active one.
     */
    private void setupStickerList(){
        loadStickers();
        stickerAdapter = new StickerAdapter(this,stickerIds);
        stickerList.setAdapter(stickerAdapter);
        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {



                final StickerView sticker = new StickerView(PositionActivity.this);
                // The list position is turned into a drawable id here, which is then passed to the
                // new sticker.
                selectedSticker = stickerIds.get(position);
                sticker.setImageResource(selectedSticker);
                sticker.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDelete() {
                        stickerViews.remove(sticker);
                        canvasLayout.removeView(sticker);
                    }

                    @Override
                    public void onSelect(StickerView stickerView) {
                        activeSticker.setInEdit(false);
                        activeSticker = stickerView;
                        activeSticker.setInEdit(true);
                    }

                    @Override
                    public void onBringToFront(StickerView stickerView) {
                        int currentIndex = stickerViews.indexOf(stickerView);
                        if (currentIndex == stickerViews.size() - 1) {
                            return;
                        }
                        StickerView stickerTemp = (StickerView) stickerViews.remove(currentIndex);
                        stickerViews.add(stickerViews.size(), stickerTemp);
                    }
                });

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);

                canvasLayout.addView(sticker, layoutParams);

                stickerViews.add(sticker);
                setActiveSticker(sticker);

            }
        });
    }

    /**
     * Fills the effect list and marks the first entry, "original", as selected in the adapter.
     */
    private void setupEffectList(){
        loadEffects();
        effectAdapter = new EffectAdapter(this,effectItems,this);
        effectList.setAdapter(effectAdapter);
        effectAdapter.selectEffect(0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position);


        photoView = findViewById(R.id.kps);
        // The same bitmap becomes originalBitmap below, so the saturation tool always starts from
        // the unedited crop.
        photoView.setImageBitmap(brigtness.croppedBitmap);

        saturationButton = findViewById(R.id.seekkk);
        effectButton = findViewById(R.id.effect);

        editBars = findViewById(R.id.ll_Edit_bars);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the photo takes the active sticker out of edit mode.
                deselectListener.onDeselect();

            }
        });
        stickerList = findViewById(R.id.hl_stickerlist);
        saturationBar = findViewById(R.id.satbar);
        // Saturation is applied when a drag ends, not on every progress step.
        saturationBar.setOnSeekBarChangeListener(seekListener);
        originalBitmap = brigtness.croppedBitmap;
        effectList = findViewById(R.id.ef);
        effectList.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        effectList.setLayoutManager(layoutManager);

        setupEffectList();

        brightnessBar = findViewById(R.id.seek_brightness);
        brightnessButton = findViewById(R.id.seek_brigh);
        closeButton = findViewById(R.id.baaa);
        // Resets the tool buttons to the plain color and closes the screen without saving.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                stickersButton.setBackgroundResource(R.color.colorPrimary);
                textButton.setBackgroundResource(R.color.colorPrimary);
                brightnessButton.setBackgroundResource(R.color.colorPrimary);
                saturationButton.setBackgroundResource(R.color.colorPrimary);
                effectList.setBackgroundResource(R.color.colorPrimary);

                finish();



            }
        });

        saveButton = findViewById(R.id.frame_saves);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes all tool panels, except the effect list, before saving.
                editBars.setVisibility(View.GONE);
                stickersButton.setBackgroundResource(R.color.colorPrimary);
                textButton.setBackgroundResource(R.color.colorPrimary);
                brightnessButton.setBackgroundResource(R.color.colorPrimary);
                saturationButton.setBackgroundResource(R.color.colorPrimary);
                effectButton.setBackgroundResource(R.color.colorPrimary);
                // Must come before shareImage, so the active sticker is not in edit mode when the
                // canvas is captured.
                deselectListener.onDeselect();
                shareImage();
                stickerList.setVisibility(View.GONE);
                saturationBar.setVisibility(View.GONE);


            }
        });

        stickersButton = findViewById(R.id.stickers);
        stickersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                stickersButton.setBackgroundResource(R.color.news);
                textButton.setBackgroundResource(R.color.colorPrimary);
                brightnessButton.setBackgroundResource(R.color.colorPrimary);
                saturationButton.setBackgroundResource(R.color.colorPrimary);
                effectButton.setBackgroundResource(R.color.colorPrimary);
                effectList.setVisibility(View.GONE);
                saturationBar.setVisibility(View.GONE);
                stickerList.setVisibility(View.VISIBLE);
                editBars.setVisibility(View.GONE);

                // Runs on every press of the stickers button, so the adapter and click listener
                // are rebuilt each time.
                setupStickerList();




            }
        });

        canvasLayout = findViewById(R.id.llkms);
        // Tapping an empty part of the canvas deselects the active sticker, like a tap on the
        // photo.
        canvasLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deselectListener.onDeselect();

            }
        });

        effectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                stickersButton.setBackgroundResource(R.color.colorPrimary);
                textButton.setBackgroundResource(R.color.colorPrimary);
                brightnessButton.setBackgroundResource(R.color.colorPrimary);
                saturationButton.setBackgroundResource(R.color.colorPrimary);
                effectButton.setBackgroundResource(R.color.news);
                effectList.setVisibility(View.VISIBLE);
                editBars.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                saturationBar.setVisibility(View.GONE);


            }
        });

        textButton = findViewById(R.id.text);
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is made on each press. Its onCreate reassigns the shared text-view
                // fields, so the previous preview text is not carried over.
                textDialog = new TextDialog(PositionActivity.this);
                // A transparent window background leaves only the layout's own drawing visible.
                textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                textDialog.setCanceledOnTouchOutside(true);
                textDialog.show();
                stickerList.setVisibility(View.GONE);
                stickersButton.setBackgroundResource(R.color.colorPrimary);
                textButton.setBackgroundResource(R.color.news);
                brightnessButton.setBackgroundResource(R.color.colorPrimary);
                saturationButton.setBackgroundResource(R.color.colorPrimary);
                effectButton.setBackgroundResource(R.color.colorPrimary);
                editBars.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                saturationBar.setVisibility(View.GONE);



            }
        });


        brightnessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the brightness panel and takes the active sticker out of edit mode.
                editBars.setVisibility(View.VISIBLE);
                stickerList.setVisibility(View.GONE);
                textButton.setBackgroundResource(R.color.colorPrimary);
                brightnessButton.setBackgroundResource(R.color.news);
                saturationButton.setBackgroundResource(R.color.colorPrimary);
                stickersButton.setBackgroundResource(R.color.colorPrimary);
                effectButton.setBackgroundResource(R.color.colorPrimary);
                deselectListener.onDeselect();
                effectList.setVisibility(View.GONE);
                saturationBar.setVisibility(View.GONE);

            }
        });



        saturationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the saturation bar stays visible. The other tool panels are hidden and the
                // saturation button is highlighted.
                saturationBar.setVisibility(View.VISIBLE);
                editBars.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                textButton.setBackgroundResource(R.color.colorPrimary);
                brightnessButton.setBackgroundResource(R.color.colorPrimary);
                saturationButton.setBackgroundResource(R.color.news);
                stickersButton.setBackgroundResource(R.color.colorPrimary);
                effectButton.setBackgroundResource(R.color.colorPrimary);





            }
        });

        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


                // The +100 here and the −255 in applyBrightness together give an offset of
                // progress − 155.
                applyBrightness(photoView, progress + 100);
                brightnessBar.setVisibility(View.VISIBLE);
                changed = true;

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    Boolean changed;

    /**
     * Updates only on onStopTrackingTouch, because each update allocates and draws a full-size
     * bitmap; one per drag is cheaper than one per step.
     */
    SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The final progress of the drag chooses the saturation level.
            updateSaturation();
        }
    };

    private void shareImage(){
        // The whole canvas, photo plus stickers, is captured and cropped to its visible pixels.
        // The result is stored in AppConstants for the share screen and written to storage before
        // that screen starts; if the write fails, the screen does not start.
        AppConstants.savedBitmap = captureView(canvasLayout);
        if (!saveImage(AppConstants.savedBitmap)) {
            Toast.makeText(this, "Image could not be saved", Toast.LENGTH_SHORT).show();
            return;
        }
        // The intent carries no extras; the saved bitmap and file path are left in AppConstants.
        Intent i = new Intent(this,ImageShareActivity.class);
        startActivity(i);
        AdManager.showFallbackInterstitial2();
    }

    /**
     * Copies the typed text into both inputText and the preview, then empties the input field. The
     * field must be read before it is cleared.
     */
    private void applyInputText() {

        inputText = textInput.getText().toString();
        textView.setText(textInput.getText().toString());
        textInput.getText().clear();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdManager.destroyFbInterstitial2();
    }

    @Override
    protected void onResume() {
        // An ad is loaded on each resume, and the matching one is destroyed in onDestroy.
        AdManager.loadFallbackInterstitial2(this);
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * No view registers the activity itself as its click listener in the shown code, so this is
     * never the handler used.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * The adapter marks the chosen item, then the matching ColorEffects preset is applied to
     * photoView. Ids are the positions from loadEffects, so 2 is sepia.
     */
    @Override
    public void onEffectSelected(int effectId) {

        effectAdapter.selectEffect(effectId);

        switch(effectId){
            case 0:
                ColorEffects.applyOriginal(photoView);
                break;
            case 1:
                ColorEffects.applyGrey(photoView);
                break;
            case 2:
                ColorEffects.applySepia(photoView);
                break;
            case 3:
                ColorEffects.applyBloom(photoView);
                break;
            case 4:
                ColorEffects.applyAkkao(photoView);
                break;
            case 5:
                ColorEffects.applyOld(photoView);
                break;
            case 6:
                ColorEffects.applyMoon(photoView);
                break;
            case 7:
                ColorEffects.applyNight(photoView);
                break;
            case 8:
                ColorEffects.applyGold(photoView);
                break;
            case 9:
                ColorEffects.applyBlue(photoView);
                break;
            case 10:
                ColorEffects.applyCharm(photoView);
                break;
            case 11:
                ColorEffects.applyHappy(photoView);
                break;
            case 12:
                ColorEffects.applyCandy(photoView);
                break;
            case 13:
                ColorEffects.applySmoky(photoView);
                break;
            case 14:
                ColorEffects.applyGreen(photoView);
                break;
            case 15:
                ColorEffects.applyToon(photoView);
                break;
            case 16:
                ColorEffects.applyMoonrise(photoView);
                break;
            case 17:
                ColorEffects.applyMidnight(photoView);
                break;

            case 18:
                ColorEffects.applyExtra(photoView);
                break;

        }
    }
}
