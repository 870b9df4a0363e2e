/*
 * Hosts the cut-out editing screen. It decodes the image named by the launching intent, scales it
 * to fit the area between the top and bottom bars, and places an editing.Editor view there. Every
 * toolbar button goes through one onClick, which switches the editor between erase, unerase, magic
 * remove, magic restore and position modes, mirrors, undoes or redoes, sets brush sizes and cycles
 * the background. Button highlighting uses two mechanisms side by side: background colors (news
 * versus colorPrimary) and the view's selected state. Tapping next passes the editor's result to
 * the brigtness screen through the static resultBitmap.
 */
package alpine.group.autocutpaste;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import java.io.IOException;

import alpine.group.autocutpaste.alpgroup.AdManager;

public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * Holds the decoded source image, which is replaced by its scaled copy before it reaches the
     * editor.
     */
    private Bitmap bitmap;

    ImageView eraseButton;
    ImageView magicButton;
    ImageView mirrorButton;
    ImageView positionButton;
    ImageView eraseSubButton;
    ImageView uneraseSubButton;
    ImageView brushSize1Button;
    ImageView brushSize2Button;
    ImageView brushSize3Button;
    ImageView brushSize4Button;
    SeekBar magicSeekBar;
    ImageView magicRemoveButton;
    ImageView magicRestoreButton;
    ImageView undoButton;
    ImageView redoButton;

    ImageView closeButton;

    RelativeLayout eraserLayout;
    RelativeLayout magicWandLayout;

    ImageView nextButton;

    RelativeLayout mainLayout;

    /**
     * Shared with brigtness, which reads it in its onCreate, so it must be assigned before that
     * activity starts.
     */
    public static Bitmap resultBitmap;

    /**
     * Created in onCreate before initViews, because initViews and every click handler call into
     * it.
     */
    editing.Editor editor;

    /**
     * Converts the fixed bar heights from dp to pixels.
     */
    double density;
    int topBarHeight;
    int bottomBarHeight;
    int screenWidth;
    /**
     * The pixel height left for the editor after both bars are subtracted from the full display
     * height.
     */
    int editorHeight;

    /**
     * Both aspects are height divided by width.
     */
    double imageAspect;
    double viewAspect;

    int imageHeight;
    int imageWidth;

    ImageView colorButton;

    /**
     * The current background: 0 is drawable bg, 1 is white, 2 is black.
     */
    int colorMode = 0;

    /**
     * Each mode gives colorButton the swatch of the mode the next tap will show: white in mode 0,
     * black in mode 1, and transparent in mode 2, which leads back to bg. A value outside 0 to 2
     * matches no case but is still stored; (colorMode + 1) % 3 in onClick brings the next tap back
     * into range.
     */
    public void setBackgroundMode(int mode) {
        switch (mode) {
            case 0:
                mainLayout.setBackgroundResource(R.drawable.bg);
                colorButton.setBackgroundResource(R.drawable.white_drawable);
                break;
            case 1:
                mainLayout.setBackgroundColor(Color.WHITE);
                colorButton.setBackgroundResource(R.drawable.black_drawable);
                break;
            case 2:
                mainLayout.setBackgroundColor(Color.BLACK);
                colorButton.setBackgroundResource(R.drawable.transparent_drawable);
                break;
        }

        colorMode = mode;
    }

    /**
     * Requires editor to exist already, because updateRedoButton below and the seek bar listener
     * both call it.
     */
    public void initViews() {
        eraseButton = findViewById(R.id.eraseButton);
        eraseButton.setOnClickListener(this);

        magicButton = findViewById(R.id.magicButton);
        magicButton.setOnClickListener(this);

        mirrorButton = findViewById(R.id.mirrorButton);
        mirrorButton.setOnClickListener(this);

        positionButton = findViewById(R.id.positionButton);
        positionButton.setOnClickListener(this);

        eraseSubButton = findViewById(R.id.erase_sub_button);
        eraseSubButton.setOnClickListener(this);

        uneraseSubButton = findViewById(R.id.unerase_sub_button);
        uneraseSubButton.setOnClickListener(this);

        brushSize1Button = findViewById(R.id.brush_size_1_button);
        brushSize1Button.setOnClickListener(this);
        brushSize2Button = findViewById(R.id.brush_size_2_button);
        brushSize2Button.setOnClickListener(this);
        brushSize3Button = findViewById(R.id.brush_size_3_button);
        brushSize3Button.setOnClickListener(this);
        brushSize4Button = findViewById(R.id.brush_size_4_button);
        brushSize4Button.setOnClickListener(this);

        magicSeekBar = findViewById(R.id.magic_seekbar);
        // The bar starts at 15, but the editor's threshold only changes on release or through
        // resetMagicSeekBar.
        magicSeekBar.setProgress(15);

        magicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // The threshold is applied only when the finger lifts, not on every progress step. The
            // current magic mode is then re-run with the new value and the view is redrawn. In
            // erase, unerase or position mode, only the threshold is stored.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                editor.setMagicThreshold(seekBar.getProgress());
                if (editor.getMode() == editing.Editor.MODE_MAGIC_REMOVE) {
                    editor.applyMagicRemove();
                } else if (editor.getMode() == editing.Editor.MODE_MAGIC_RESTORE) {
                    editor.applyMagicRestore();
                }
                editor.refresh();
            }
        });

        magicRemoveButton = findViewById(R.id.magic_remove_button);
        magicRemoveButton.setOnClickListener(this);

        magicRestoreButton = findViewById(R.id.magic_restore_button);
        magicRestoreButton.setOnClickListener(this);

        nextButton = findViewById(R.id.nextButton);
        nextButton.setOnClickListener(this);

        undoButton = findViewById(R.id.undoButton);
        undoButton.setOnClickListener(this);

        redoButton = findViewById(R.id.redoButton);
        redoButton.setOnClickListener(this);
        // Sets the redo button's starting look from editor.canRedo.
        updateRedoButton();

        eraserLayout = findViewById(R.id.eraser_layout);
        magicWandLayout = findViewById(R.id.magicWand_layout);

        colorButton = findViewById(R.id.colorButton);
        colorButton.setOnClickListener(this);
    }

    /**
     * Clears only the selected state; each onClick case sets these buttons' background colors
     * separately.
     */
    public void deselectMainButtons() {
        eraseButton.setSelected(false);
        magicButton.setSelected(false);
        mirrorButton.setSelected(false);
        positionButton.setSelected(false);
    }

    /**
     * Zeroes both the bar and the editor's threshold so the two agree whenever a magic mode is
     * chosen again.
     */
    public void resetMagicSeekBar() {
        magicSeekBar.setProgress(0);
        editor.setMagicThreshold(0);
    }

    public void deselectEraseButtons() {
        eraseSubButton.setSelected(false);
        uneraseSubButton.setSelected(false);
    }

    public void deselectMagicButtons() {
        magicRemoveButton.setSelected(false);
        magicRestoreButton.setSelected(false);
    }

    /**
     * A redo that exists gives an enabled button at full opacity; otherwise the button is disabled
     * and dimmed to 30% alpha. updateUndoButton follows the same pattern for undo.
     */
    public void updateRedoButton() {
        if (editor.canRedo()) {
            redoButton.setEnabled(true);
            redoButton.setAlpha(1.0f);
        } else {
            redoButton.setEnabled(false);
            redoButton.setAlpha(0.3f);
        }
    }

    public void updateUndoButton() {
        if (editor.canUndo()) {
            undoButton.setEnabled(true);
            undoButton.setAlpha(1.0f);
        } else {
            undoButton.setEnabled(false);
            undoButton.setAlpha(0.3f);
        }
    }

    @Override
    public void onBackPressed() {
        // finish runs before super; the default Activity back handling would also finish.
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Refreshing first reflects strokes made on the editor since the last click, before the
        // tapped action runs; the undo and redo cases refresh again after acting.
        updateUndoButton();
        updateRedoButton();
        switch (v.getId()) {
            // Entering erase also resets the sub-choice to erase rather than unerase and hides the
            // magic panel.
            case R.id.eraseButton:
                eraserLayout.setVisibility(View.VISIBLE);
                nextButton.setBackgroundResource(R.color.colorPrimary);
                eraseButton.setBackgroundResource(R.color.news);
                magicButton.setBackgroundResource(R.color.colorPrimary);
                mirrorButton.setBackgroundResource(R.color.colorPrimary);
                positionButton.setBackgroundResource(R.color.colorPrimary);
                editor.setMode(editing.Editor.MODE_ERASE);
                magicWandLayout.setVisibility(View.GONE);

                deselectMainButtons();
                deselectEraseButtons();
                eraseSubButton.setSelected(true);
                eraseButton.setSelected(true);
                break;

            case R.id.magicButton:
                nextButton.setBackgroundResource(R.color.colorPrimary);
                magicButton.setBackgroundResource(R.color.news);
                eraseButton.setBackgroundResource(R.color.colorPrimary);
                mirrorButton.setBackgroundResource(R.color.colorPrimary);
                positionButton.setBackgroundResource(R.color.colorPrimary);
                // Always restarts in magic remove with threshold 0, even if restore was chosen
                // before.
                editor.setMode(editing.Editor.MODE_MAGIC_REMOVE);

                // Repeated taps toggle the panel open and shut, but the mode reset and the seek
                // bar reset still happen on every tap.
                if (magicWandLayout.getVisibility() == View.VISIBLE) {
                    magicWandLayout.setVisibility(View.GONE);
                } else {
                    magicWandLayout.setVisibility(View.VISIBLE);
                }

                eraserLayout.setVisibility(View.GONE);

                deselectMainButtons();
                deselectMagicButtons();
                resetMagicSeekBar();
                magicRemoveButton.setSelected(true);
                magicButton.setSelected(true);
                break;

            case R.id.mirrorButton:
                nextButton.setBackgroundResource(R.color.colorPrimary);
                magicButton.setBackgroundResource(R.color.colorPrimary);
                eraseButton.setBackgroundResource(R.color.colorPrimary);
                mirrorButton.setBackgroundResource(R.color.news);
                positionButton.setBackgroundResource(R.color.colorPrimary);
                findViewById(R.id.eraser_layout).setVisibility(View.GONE);
                findViewById(R.id.magicWand_layout).setVisibility(View.GONE);
                // Mirror acts at once and leaves the editor's mode and the buttons' selected
                // states as they were; only the backgrounds change.
                editor.mirror();
                break;

            case R.id.positionButton:
                nextButton.setBackgroundResource(R.color.colorPrimary);
                magicButton.setBackgroundResource(R.color.colorPrimary);
                eraseButton.setBackgroundResource(R.color.colorPrimary);
                mirrorButton.setBackgroundResource(R.color.colorPrimary);
                positionButton.setBackgroundResource(R.color.news);
                editor.setMode(editing.Editor.MODE_POSITION);
                findViewById(R.id.magicWand_layout).setVisibility(View.GONE);
                findViewById(R.id.eraser_layout).setVisibility(View.GONE);

                deselectMainButtons();
                positionButton.setSelected(true);
                break;

            // Switches the brush between erasing and unerasing while staying in the eraser panel.
            case R.id.erase_sub_button:
                eraseSubButton.setBackgroundResource(R.color.news);
                editor.setMode(editing.Editor.MODE_ERASE);
                uneraseSubButton.setBackgroundResource(R.color.colorPrimary);

                deselectEraseButtons();
                eraseSubButton.setSelected(true);
                break;

            case R.id.unerase_sub_button:
                uneraseSubButton.setBackgroundResource(R.color.news);
                eraseSubButton.setBackgroundResource(R.color.colorPrimary);
                editor.setMode(editing.Editor.MODE_UNERASE);
                deselectEraseButtons();
                uneraseSubButton.setSelected(true);
                break;

            // The four fixed values rise with the button number and go straight to the editor; the
            // brush buttons show no selected state.
            case R.id.brush_size_1_button:
                editor.setEraseOffset(40);
                break;
            case R.id.brush_size_2_button:
                editor.setEraseOffset(60);
                break;
            case R.id.brush_size_3_button:
                editor.setEraseOffset(80);
                break;
            case R.id.brush_size_4_button:
                editor.setEraseOffset(100);
                break;

            // Switching between remove and restore resets the threshold to 0, so the new pass
            // starts from zero rather than from the old slider value.
            case R.id.magic_remove_button:
                magicRemoveButton.setBackgroundResource(R.color.news);
                magicRestoreButton.setBackgroundResource(R.color.colorPrimary);
                deselectMagicButtons();
                magicRemoveButton.setSelected(true);
                editor.setMode(editing.Editor.MODE_MAGIC_REMOVE);
                resetMagicSeekBar();
                break;

            case R.id.magic_restore_button:
                deselectMagicButtons();
                magicRemoveButton.setBackgroundResource(R.color.colorPrimary);
                magicRestoreButton.setBackgroundResource(R.color.news);
                magicRestoreButton.setSelected(true);
                editor.setMode(editing.Editor.MODE_MAGIC_RESTORE);
                resetMagicSeekBar();
                break;

            case R.id.nextButton:
                nextButton.setBackgroundResource(R.color.news);
                magicButton.setBackgroundResource(R.color.colorPrimary);
                eraseButton.setBackgroundResource(R.color.colorPrimary);
                mirrorButton.setBackgroundResource(R.color.colorPrimary);
                positionButton.setBackgroundResource(R.color.colorPrimary);
                // initiate intent
                resultBitmap = editor.getResultBitmap();
                Intent intent = new Intent(this, brigtness.class);
                startActivity(intent);
                // show an interstitial ad
                AdManager.showFallbackInterstitial1();
                break;

            // Undo and redo both show the eraser panel and hide the magic panel.
            case R.id.undoButton:
                findViewById(R.id.eraser_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.magicWand_layout).setVisibility(View.GONE);
                editor.undo();
                // The same check as updateUndoButton, made after the undo has run, so the button
                // shows the state after this step.
                if (editor.canUndo()) {
                    undoButton.setEnabled(true);
                    undoButton.setAlpha(1.0f);
                } else {
                    undoButton.setEnabled(false);
                    undoButton.setAlpha(0.3f);
                }
                updateRedoButton();
                break;

            case R.id.redoButton:
                findViewById(R.id.eraser_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.magicWand_layout).setVisibility(View.GONE);
                editor.redo();
                updateUndoButton();
                updateRedoButton();
                break;

            case R.id.colorButton:
                // Cycles 0 to 1 to 2 and back to 0; from mode 2, (2 + 1) % 3 = 0.
                setBackgroundMode((colorMode + 1) % 3);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        closeButton = findViewById(R.id.mla);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Expects the launching intent to carry a string extra named imageUri that names an image
        // the content resolver can open.
        String uriString = getIntent().getStringExtra("imageUri");
        Uri imageUri = Uri.parse(uriString);

        try {
            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
        } catch (IOException e) {
            e.printStackTrace();
            // A URI that cannot be read ends this activity before the editor is built.
            bitmap = null;
            Toast.makeText(this, "Image could not be read", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        mainLayout = this.findViewById(R.id.mainLayout);

        density = getResources().getDisplayMetrics().density;
        // The top bar is 110 dp and the bottom bar 60 dp; at density 3.0 that is 330 and 180
        // pixels.
        topBarHeight = (int) (110 * density);
        bottomBarHeight = (int) (60 * density);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        editorHeight = getResources().getDisplayMetrics().heightPixels - topBarHeight - bottomBarHeight;

        viewAspect = editorHeight / (double) (screenWidth);
        // Example: on a 1080 x 2340 screen at density 3.0, editorHeight is 2340 - 330 - 180 = 1830
        // and viewAspect is about 1.69. A 4000 x 3000 photo (aspect 0.75) is relatively wider, so
        // it becomes 1080 x 810. A 1000 x 3000 photo (aspect 3.0) is taller, so it becomes 610 x
        // 1830.
        imageAspect = bitmap.getHeight() / (double) bitmap.getWidth();

        // fit the image into the editor area, keeping its aspect ratio
        if (imageAspect < viewAspect) {
            imageWidth = screenWidth;
            imageHeight = (int) (screenWidth * (bitmap.getHeight() / (double) bitmap.getWidth()));
        } else {
            imageHeight = editorHeight;
            imageWidth = (int) (editorHeight * (bitmap.getWidth() / (double) bitmap.getHeight()));
        }

        // filter is false, so the scaling skips bilinear filtering; from here on the editor only
        // sees this scaled copy.
        bitmap = Bitmap.createScaledBitmap(bitmap, imageWidth, imageHeight, false);

        editor = new editing.Editor(this, bitmap, imageWidth, imageHeight, screenWidth, editorHeight);
        // The view spans the full editor area, which is larger than the image along one axis
        // unless the aspects match.
        editor.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, editorHeight));
        mainLayout.addView(editor);

        initViews();
    }

    @Override
    protected void onDestroy() {
        AdManager.destroyFbInterstitial1();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests a fallback interstitial each time the screen returns to the foreground. The
        // background resets clear the news highlight that the next button set before leaving.
        AdManager.loadFallbackInterstitial1(this);
        nextButton.setBackgroundResource(R.color.colorPrimary);
        eraseButton.setBackgroundResource(R.color.colorPrimary);
        magicButton.setBackgroundResource(R.color.colorPrimary);
        mirrorButton.setBackgroundResource(R.color.colorPrimary);
        positionButton.setBackgroundResource(R.color.colorPrimary);
    }
}
