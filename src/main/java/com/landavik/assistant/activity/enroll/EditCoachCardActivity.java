/*
 * Edits the signed-in coach's card. On the first onStart, initData reads the account and card from
 * App and marks which of twelve fixed specials the card already has. initView then binds the views
 * on every start. Head photos are picked by camera or gallery, scaled and uploaded at once, while
 * car and place photos are edited on their own screens. Adapters and pop menus report back through
 * the handler, and network replies arrive in the three callbacks at the end. Submit checks the
 * form and sends the card text, and the screen closes when the server accepts it.
 */
package com.landavik.assistant.activity.enroll;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.landavik.assistant.App;
import com.landavik.assistant.BaseActivity;
import com.landavik.assistant.R;
import com.landavik.assistant.model.ClassStyle;
import com.landavik.assistant.model.CoachCard;
import com.landavik.assistant.model.Mine;
import com.landavik.assistant.model.Special;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.InitVolley;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.NetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.util.BitmapUtil;
import com.landavik.assistant.util.ImageUtils;
import com.landavik.assistant.util.SDCardUtil;
import com.landavik.assistant.util.StringUtils;
import com.landavik.assistant.util.UIHelper;
import com.landavik.assistant.view.CustomNetWorkImageView;
import com.landavik.assistant.view.MyGridView;
import com.landavik.assistant.view.MyListView;
import com.landavik.assistant.view.photo.CropImageView;

import java.io.File;
import java.util.ArrayList;

public class EditCoachCardActivity extends BaseActivity implements View.OnClickListener{
	private CoachCard coachCard;
	private Mine mine;
	
	/**
	 * One bitmap per photo slot, chosen by position in onActivityResult: 1 head, 2 car, 3 first
	 * place, 4 second place. Each is recycled before a new image replaces it.
	 */
	private Bitmap mBitmap;
	private Bitmap mBitmap2;
	private Bitmap mBitmap3;
	private Bitmap mBitmap4;
	
	private MyGridView gridView;
	private ArrayList<Special> specialList;
	private EditSpeicalAdapter specialAdapter;
	/**
	 * Count of specials now chosen. initData sets it from the card, and the grid click listener
	 * keeps it at three or fewer.
	 */
	private int choose = 0;
	
	//定义控件
	private EditText nameEdt;
	private TextView phoneTxt;
	private EditText schoolEdt;
	private CustomNetWorkImageView headImg;
	private CustomNetWorkImageView carImg;
	private CustomNetWorkImageView placeImg;
	private CustomNetWorkImageView placeImg2;
	private ImageView carAddPhotoImg;
	private ImageView placeAddPhotoImg;
	
	private FrameLayout headFrame;
	private FrameLayout carFrame;
	private FrameLayout placeFrame;
	private FrameLayout placeFrame2;
	
	private EditText placeEdt;
	private EditText fanweiEdt;
	private EditText infoEdt;
	
	private Button mobanBtn;
	private Button submitBtn;
	private Button createClassBtn;
	
	private ClassStyle cs;
	
	/**
	 * A third of the screen width in pixels, passed to parseBitmap as the target width; a 1080 px
	 * wide screen gives 360.
	 */
	private int mWidth;
	
	private DisplayMetrics dm = new DisplayMetrics();
	/**
	 * A new file is made for each camera or gallery request, under PHOTO_DIR when the SD card
	 * check passes and under PHOTO_DIR_NO_CARD otherwise.
	 */
	private File mCurrentPhotoFile;// 照相机拍照得到的图片
	/**
	 * Set only in the SD card branch of doTakePhoto; onActivityResult reads the path back from App
	 * instead.
	 */
	private String pppPath;
	
	AlertDialog.Builder builder;
	
	/**
	 * Starts empty; initView replaces it with the card's own list object when that is non-null, so
	 * adds and deletes here change the card's list too.
	 */
	private ArrayList<ClassStyle> classStyleList = new ArrayList<ClassStyle>();
	private MyListView listView;
	private ClassStyleAdapter classStyleAdapter;
	
	/**
	 * Photo slot the next picked image belongs to; the head frame click sets 1.
	 */
	private int position;
	
	/**
	 * These views show the freshly picked local bitmap; the matching network image view is hidden
	 * once one is shown.
	 */
	private CropImageView headImg22;
	private CropImageView carImg22;
	private CropImageView placeImg122;
	private CropImageView placeImg222;
	
	/**
	 * Messages come from the adapters and pop menus that receive this handler: 10010/10011 set or
	 * clear a special by index, 10012 fills the intro text from a template, 10086 adds a class
	 * style and 10087 deletes the one it carries.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Shadows the position field, so these cases never change the photo slot.
			int position = 0;
			switch (msg.what) {
			case 10010:
				position = msg.getData().getInt("SPECIAL_Position");
				// Only the flag changes here; the choose counter used by the grid click listener
				// is left as it was.
				specialList.get(position).setChoose(true);
				break;
			case 10011:
				position = msg.getData().getInt("SPECIAL_Position");
				specialList.get(position).setChoose(false);
				break;
			case 10012:
				String info = msg.getData().getString("Info");
				infoEdt.setText(info);
				break;
			case 10086:
				cs = (ClassStyle) msg.getData().getSerializable("update");
				// The style is added before the size check, so with three styles already listed a
				// fourth makes the size 4, is removed again, and no request is sent.
				classStyleList.add(cs);
				if (classStyleList.size() > 3) {
					toast("您最多创建3个班型");
					classStyleList.remove(cs);
					return;
				} else {
					// cs stays in the field so addStyleCallBack can give it its server id or
					// remove it after the reply.
					NetWorkUtils.getInstance().work(
							NetInterface.getInstance().addStyle(mine.getTel(),
									cs.getClassName(), cs.getCarType(), cs.getPrice()),
							addStyleCallBack);
				}
				break;
			case 10087:
				// "del" is the deleted style itself, so it is removed whatever rows went before it.
				// The adapter is rebuilt so the list view shows the shorter list.
				classStyleList.remove(msg.getData().getSerializable("del"));
				classStyleAdapter = new ClassStyleAdapter(handler,
						EditCoachCardActivity.this, classStyleList, 1);
				listView.setAdapter(classStyleAdapter);
				break;
			default:
				break;
			}
		}
	};
	
	private MobanPopMenu mobanPopMenu;
	private CreateClassPopMenu popMenu;
	
	/**
	 * Only the layout is set here; views are looked up in initView from onStart.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_card_edit);
	}
	
	/**
	 * Views are rebuilt every time the activity becomes visible, so returning from the car or
	 * place photo screens shows the card's photos from App again. The card and its specials are
	 * read on the first start only, and initView fills the text fields only then, so what the
	 * user typed or picked and has not submitted stays.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// specialList is null only before initData has run, so it serves as the first-start flag.
		if (specialList == null) {
			initData();
		}
		initView();
	}
	
	/**
	 * Requires "mine" and "coach_card" to be in App before this screen starts, because both are
	 * dereferenced below.
	 */
	private void initData() {
		mine = (Mine) App.get("mine");
		coachCard = (CoachCard) App.get("coach_card");
		specialList = new ArrayList<Special>();
		specialList.add(new Special("价格低", false));
		specialList.add(new Special("拿证快", false));
		specialList.add(new Special("上门接送", false));
		specialList.add(new Special("场地近", false));
		specialList.add(new Special("态度好", false));
		specialList.add(new Special("不吸烟", false));
		specialList.add(new Special("先学后付", false));
		specialList.add(new Special("一人一车", false));
		specialList.add(new Special("费用全包", false));
		specialList.add(new Special("不用挨骂", false));
		specialList.add(new Special("不用排队", false));
		specialList.add(new Special("不用挨冻", false));
		choose = 0;
		for (Special s : specialList) {
			// Each name is wrapped in underscores, so only whole entries match. A card special of
			// the first and fifth names joined by "_" becomes "_<first>_<fifth>_", which marks
			// exactly those two and sets choose to 2. A null special becomes "_null_" and marks
			// nothing.
			if (("_" + coachCard.getSpecial() + "_").contains("_" + s.getName() + "_")) {
				s.setChoose(true);
				choose++;
			}
		}
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mWidth = dm.widthPixels / 3;
	}
	
	/**
	 * Runs on every onStart, so adapters and click listeners are created again each time the
	 * screen returns.
	 */
	private void initView() {
		gridView = (MyGridView) findViewById(R.id.myGridView);
		specialAdapter = new EditSpeicalAdapter(this, specialList, handler);
		gridView.setAdapter(specialAdapter);
		// Tapping a chosen item clears it and decrements choose. Tapping an unchosen one
		// increments choose first and undoes that when the count passes 3. With three chosen, a
		// fourth tap gives 4, shows the toast, returns to 3 and leaves the flag off. The adapter
		// is recreated so the grid redraws.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if (specialList.get(position).isChoose()) {
					specialList.get(position).setChoose(false);
					choose--;
					specialAdapter = new EditSpeicalAdapter(
							EditCoachCardActivity.this, specialList, handler);
					gridView.setAdapter(specialAdapter);
				} else {
					choose++;
					if (choose > 3) {
						toast("您最多选择3个特色");
						choose--;
					} else {
						specialList.get(position).setChoose(true);
						specialAdapter = new EditSpeicalAdapter(
								EditCoachCardActivity.this, specialList, handler);
						gridView.setAdapter(specialAdapter);
					}
				}
			}
		});
		listView = (MyListView) findViewById(R.id.list);
		// With no list on the card, the field keeps its current list and no adapter is set.
		if (coachCard.getClassStyleList() != null) {
			classStyleList = coachCard.getClassStyleList();
			classStyleAdapter = new ClassStyleAdapter(handler,
					EditCoachCardActivity.this, classStyleList, 1);
			listView.setAdapter(classStyleAdapter);
		} 

		nameEdt = (EditText) findViewById(R.id.edit_special_name);
		phoneTxt = (TextView) findViewById(R.id.edit_special_phone);
		schoolEdt = (EditText) findViewById(R.id.edit_special_school);
		// On a freshly inflated layout the phone text is empty. Only then do the text fields take
		// the card's values.
		boolean fresh = "".equals(phoneTxt.getText().toString());
		if (fresh) {
			nameEdt.setText(coachCard.getName());
			schoolEdt.setText(coachCard.getSchool());
		}
		// On a freshly inflated layout the account phone from "mine" is shown. Otherwise the
		// card's phone is shown.
		if ("".equals(phoneTxt.getText().toString())) {
			phoneTxt.setText(mine.getTel());
		} else {
			phoneTxt.setText(coachCard.getPhone());
		}
		headImg22 = (CropImageView)findViewById(R.id.edit_special_head2);
		carImg22 = (CropImageView)findViewById(R.id.edit_special_car2);
		placeImg122 = (CropImageView)findViewById(R.id.edit_special_place_1_2);
		placeImg222 = (CropImageView)findViewById(R.id.edit_special_place_2_2);
		headImg = (CustomNetWorkImageView) findViewById(R.id.edit_special_head);
		// The head picture is drawn rounded from the card's URL.
		headImg.setRoundedImageUrl(coachCard.getHeadPic(), InitVolley
				.getInstance().getImageLoader());
		headFrame = (FrameLayout)findViewById(R.id.head_frame);
		headFrame.setOnClickListener(this);
		carImg = (CustomNetWorkImageView) findViewById(R.id.edit_special_car);
		// Only the first car picture is shown, and only when the list is non-null and non-empty.
		if (coachCard.getCarPicList() != null
				&& coachCard.getCarPicList().size() != 0) {
			carImg.setImageUrl(coachCard.getCarPicList().get(0).getPic(),
					InitVolley.getInstance().getImageLoader());
		} 
		
		carFrame = (FrameLayout)findViewById(R.id.car_frame);
		carFrame.setOnClickListener(this);
		placeImg = (CustomNetWorkImageView) findViewById(R.id.edit_special_place_1);
		placeImg2 = (CustomNetWorkImageView) findViewById(R.id.edit_special_place_2);
		// Two or more place pictures fill both slots; exactly one fills only the first; none
		// leaves both as inflated.
		if (coachCard.getPlacePicList() != null
				&& coachCard.getPlacePicList().size() > 1) {
			placeImg.setImageUrl(coachCard.getPlacePicList().get(0).getPic(),
					InitVolley.getInstance().getImageLoader());
			placeImg2.setImageUrl(coachCard.getPlacePicList().get(1).getPic(),
					InitVolley.getInstance().getImageLoader());
		} else if (coachCard.getPlacePicList() != null
				&& coachCard.getPlacePicList().size() > 0) {
			placeImg.setImageUrl(coachCard.getPlacePicList().get(0).getPic(),
					InitVolley.getInstance().getImageLoader());
		}
		
		placeFrame = (FrameLayout)findViewById(R.id.place_frame1);
		placeFrame.setOnClickListener(this);
		placeFrame2 = (FrameLayout)findViewById(R.id.place_frame2);
		placeFrame2.setOnClickListener(this);
		
		placeEdt = (EditText) findViewById(R.id.edit_special_student_place);
		if (fresh) {
			placeEdt.setText(coachCard.getStudentPlace());
		}
		fanweiEdt = (EditText) findViewById(R.id.edit_special_fanwei);
		if (fresh) {
			fanweiEdt.setText(coachCard.getFanwei());
		}
		infoEdt = (EditText) findViewById(R.id.edit_special_info);
		// Intro text is set only on a fresh layout when the card has non-empty text, so a null or
		// empty value leaves the field as inflated.
		if (fresh && coachCard.getInfo() != null
				&& !"".equals(coachCard.getInfo())) {
			infoEdt.setText(coachCard.getInfo());
		}
		mobanBtn = (Button)findViewById(R.id.coach_card_edit_moban);
		mobanBtn.setOnClickListener(this);
		
		submitBtn = (Button) findViewById(R.id.edit_special_submit);
		submitBtn.setOnClickListener(this);
		
		createClassBtn = (Button)findViewById(R.id.coach_card_edit_create_class);
		createClassBtn.setOnClickListener(this);
		
		carAddPhotoImg = (ImageView)findViewById(R.id.car_add_photo);
		carAddPhotoImg.setOnClickListener(this);
		
		placeAddPhotoImg = (ImageView)findViewById(R.id.place_add_photo);
		placeAddPhotoImg.setOnClickListener(this);
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_frame:
			// The slot is set before the dialog so onActivityResult knows where the chosen image
			// goes.
			position = 1;
			showDialog();
			break;
			
		case R.id.coach_card_edit_create_class: //创建班型
			String phone = phoneTxt.getText().toString();
			// The menu gets the phone shown on screen and the handler; a new style comes back as
			// message 10086.
			popMenu = new CreateClassPopMenu(EditCoachCardActivity.this, phone, handler);
			popMenu.show(createClassBtn);
			break;
		
		case R.id.car_frame:
		case R.id.car_add_photo: //爱车照片
			Bundle bundle = new Bundle();
			// The car screen receives the card through the bundle; the place screen below is
			// opened with no extras.
			bundle.putSerializable("coach_card", coachCard);
			openActivity(CarPhotoActivity.class, bundle);
			break;
			
		case R.id.place_frame1:
		case R.id.place_frame2:
		case R.id.place_add_photo: //场地照片
			openActivity(PlacePhotoActivity.class);
			break;
			
		case R.id.coach_card_edit_moban:
			// A chosen template comes back as message 10012, which fills infoEdt.
			mobanPopMenu = new MobanPopMenu(EditCoachCardActivity.this, handler);
			mobanPopMenu.show(infoEdt);
			break;
			
		case R.id.edit_special_submit://提交
			// Chosen names are joined with "_" and the trailing "_" is cut off, so two picks give
			// "A_B_" and then "A_B". With none chosen, special stays "", and "".split("_") has
			// length 1, so this check passes.
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < specialList.size(); i++) {
				if (specialList.get(i).isChoose()) {
					sb.append(specialList.get(i).getName()+"_");
				}
			}
			String special = "";
			if (sb.toString().length() > 0) {
				special = sb.toString().substring(0, sb.length() - 1);
			}
			String[] split = special.split("_");
			// Name, school, training place and range must be non-empty; the intro and phone are
			// not checked.
			if (split.length > 3) {
				toast("你只能选择不超过三个特色服务");
				return;
			}else if ("".equals(nameEdt.getText().toString())) {
				toast("姓名不能为空");
				return;
			} else if ("".equals(schoolEdt.getText().toString())) {
				toast("驾校不能为空");
				return;
			} else if ("".equals(placeEdt.getText().toString())) {
				toast("培训地点不能为空");
				return;
			} else if ("".equals(fanweiEdt.getText().toString())) {
				toast("招生范围不能为空");
				return;
			} 
			
			// The phone sent is the text shown, which on a fresh layout is the account phone from
			// mine. The result goes to signCallBack.
			NetWorkUtils.getInstance().work(
					NetInterface.getInstance().updateCardInfo(phoneTxt.getText().toString(), nameEdt.getText().toString(), 
							schoolEdt.getText().toString(), placeEdt.getText().toString(), 
							fanweiEdt.getText().toString(), special, infoEdt.getText().toString()), signCallBack);
			break;
			
		default:
			break;
		}
	}
	
	private void showDialog() {
		builder = new AlertDialog.Builder(this);
		// This dialog is discarded; the one shown is created at the end, after the title and items
		// are set.
		builder.create();
		builder.setTitle("选择图片");
        builder.setItems(new String[]{"拍照","图库","取消"}, 
        		new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							// 使用相机
							doTakePhoto();
							break;

						case 1:
							// 从相册中选择照片
							doPickPhotoFromGallery();
							break;
							
						case 2:
							dialog.dismiss();
							break;

						default:
							break;
						}
					}
				});
		builder.create().show();
	}
	
	/**
	 * 拍照
	 */
	protected void doTakePhoto() {
		try {
			if (SDCardUtil.checkSDCard()) {
				UIHelper.PHOTO_DIR.mkdirs(); // 创建照片的存储目录
				mCurrentPhotoFile = new File(UIHelper.PHOTO_DIR,
						UIHelper.getPhotoFileName()); // 给新照的照片文件命名
				// The camera writes to this file, and its path is kept in App under "camera" so
				// onActivityResult can read it back. Both branches store the path.
				pppPath = mCurrentPhotoFile.getPath();
				App.put("camera", pppPath);
			} else {
				UIHelper.PHOTO_DIR_NO_CARD.mkdirs(); // 创建照片的存储目录
				mCurrentPhotoFile = new File(UIHelper.PHOTO_DIR_NO_CARD,
						UIHelper.getPhotoFileName()); // 给新照的照片文件命名
				App.put("camera", mCurrentPhotoFile.getPath());
			}
			// Request code 3023 is what onActivityResult matches for camera results.
			Intent intent = UIHelper.getTakePickIntent(mCurrentPhotoFile);
			startActivityForResult(intent, 3023);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "not find photo",
					Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 相册选择图片
	 */	
	protected void doPickPhotoFromGallery() {
		try {
			if (SDCardUtil.checkSDCard()) {
				UIHelper.PHOTO_DIR.mkdirs(); // 创建照片的存储目录
				mCurrentPhotoFile = new File(UIHelper.PHOTO_DIR,
						UIHelper.getPhotoFileName()); // 给新照的照片文件命名
			} else {
				UIHelper.PHOTO_DIR_NO_CARD.mkdirs(); // 创建照片的存储目录
				mCurrentPhotoFile = new File(UIHelper.PHOTO_DIR_NO_CARD,
						UIHelper.getPhotoFileName()); // 给新照的照片文件命名
			}
			
			// The gallery result is read from the returned Uri in onActivityResult, not from
			// mCurrentPhotoFile.
			Intent intent = UIHelper.getPhotoPickIntent(mCurrentPhotoFile);
			startActivityForResult(intent, 3021);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "not find photo",
					Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, and so are request codes other than 3021 and
		// 3023.
		if (resultCode == RESULT_OK) {
			if (requestCode == 3021) {
				ContentResolver resolver = getContentResolver();
				// A path that cannot be resolved from the Uri gives the not-found toast and skips
				// every slot.
				String path = ImageUtils.getUriString(data.getData(), resolver);
				if (StringUtils.isEmpty(path)) {
					Toast.makeText(this, "找不到此图片", 
							Toast.LENGTH_SHORT).show();
				} else {
					switch (position) {
					case 1:
						// The previous bitmap is recycled before decoding so two full images are
						// not held for one slot.
						if (mBitmap != null) {
							mBitmap.recycle();
						}
						mBitmap = ImageUtils
								.parseBitmap(path, mWidth);
						// parseBitmap returning null is treated as an image too large to load, and
						// nothing is uploaded; the recycled bitmap is taken off the slot's view.
						if (mBitmap == null) {
							Toast.makeText(this, "图片过大，易导致内存溢出，请慎重选择",
									Toast.LENGTH_SHORT).show();
							headImg22.setImageBitmap(null);
						} else {
							headImg22.setImageBitmap(mBitmap);
							headImg.setVisibility(View.GONE);
							// The image is sent as Base64 together with the card's phone;
							// tuCallBack shows a toast only on success.
							NetWorkUtils.getInstance().work(
									NetInterface.getInstance().updatePhoto(EditCoachCardActivity.this, 
											BitmapUtil.bitmapToBase64(mBitmap), coachCard.getPhone()), 
											tuCallBack);
						}
						break;
					case 2:
						if (mBitmap2 != null) {
							mBitmap2.recycle();
						}
						mBitmap2 = ImageUtils
								.parseBitmap(path, mWidth);
						if (mBitmap2 == null) {
							Toast.makeText(this, "图片过大，易导致内存溢出，请慎重选择",
									Toast.LENGTH_SHORT).show();
							carImg22.setImageBitmap(null);
						} else {
							carImg22.setImageBitmap(mBitmap2);
							carImg.setVisibility(View.GONE);
							// Car images go through updateCar; slots 3 and 4 both use updatePlace.
							NetWorkUtils.getInstance().work(
									NetInterface.getInstance().updateCar(EditCoachCardActivity.this, 
											BitmapUtil.bitmapToBase64(mBitmap2), coachCard.getPhone()), 
											tuCallBack);
						}
						break;
					case 3:
						if (mBitmap3 != null) {
							mBitmap3.recycle();
						}
						mBitmap3 = ImageUtils
								.parseBitmap(path, mWidth);
						if (mBitmap3 == null) {
							Toast.makeText(this, "图片过大，易导致内存溢出，请慎重选择",
									Toast.LENGTH_SHORT).show();
							placeImg122.setImageBitmap(null);
						} else {
							placeImg122.setImageBitmap(mBitmap3);
							placeImg.setVisibility(View.GONE);
							NetWorkUtils.getInstance().work(
									NetInterface.getInstance().updatePlace(EditCoachCardActivity.this, 
											BitmapUtil.bitmapToBase64(mBitmap3), coachCard.getPhone()), 
											tuCallBack);
						}
						break;
					case 4:
						if (mBitmap4 != null) {
							mBitmap4.recycle();
						}
						mBitmap4 = ImageUtils
								.parseBitmap(path, mWidth);
						if (mBitmap4 == null) {
							Toast.makeText(this, "图片过大，易导致内存溢出，请慎重选择",
									Toast.LENGTH_SHORT).show();
							placeImg222.setImageBitmap(null);
						} else {
							placeImg222.setImageBitmap(mBitmap4);
							placeImg2.setVisibility(View.GONE);
							NetWorkUtils.getInstance().work(
									NetInterface.getInstance().updatePlace(EditCoachCardActivity.this, 
											BitmapUtil.bitmapToBase64(mBitmap4), coachCard.getPhone()), 
											tuCallBack);
						}
						break;
					default:
						break;
					}
				}
			} else if (requestCode == 3023) {
				// The path stored by doTakePhoto is read from App, which keeps it across the trip
				// to the camera app.
				if (StringUtils.isEmpty((String)App.get("camera"))) {
					Toast.makeText(this, "找不到此图片", Toast.LENGTH_SHORT).show();
				} else {
					if (mBitmap != null) {
						mBitmap.recycle();
					}
					mBitmap = ImageUtils.parseBitmap((String)App.get("camera"), mWidth);
					if (mBitmap == null) {
						Toast.makeText(this, "图片过大，易导致内存溢出，请慎重选择", Toast.LENGTH_SHORT)
								.show();
						headImg22.setImageBitmap(null);
					} else {
						// Only slot 1 is handled for camera results; other slots decode the bitmap
						// but show and upload nothing.
						switch (position) {
						case 1:
							headImg22.setImageBitmap(mBitmap);
							headImg.setVisibility(View.GONE);
							NetWorkUtils.getInstance().work(
									NetInterface.getInstance().updatePhoto(EditCoachCardActivity.this, 
											BitmapUtil.bitmapToBase64(mBitmap), coachCard.getPhone()), 
											tuCallBack);
							break;
						}
					}
				}
			}
		}
	}
	
	/**
	 * parseMsg returning 1 means the card was saved, so the screen closes; any other result leaves
	 * the form open with no message.
	 */
	private NetWorkCallBack<BaseResult> signCallBack=new NetWorkCallBack<BaseResult>(){
		@Override
		public void onComplete(String json) {
			if(JsonUtils.parseMsg(json) == 1){
				toast("提交成功");
				finish();
			}
		}};
		
		/**
		 * Shared by every photo upload; failures show nothing.
		 */
		private NetWorkCallBack<BaseResult> tuCallBack=new NetWorkCallBack<BaseResult>(){
			@Override
			public void onComplete(String json) {
				if(JsonUtils.parseMsg(json) == 1){
					toast("提交成功");
				}
			}};
			
	/**
	 * On success the server's id is put on cs and the adapter is rebuilt so the new row shows. On
	 * failure the style added in the handler is removed, but the adapter is not rebuilt here.
	 */
	private NetWorkCallBack<BaseResult> addStyleCallBack=new NetWorkCallBack<BaseResult>(){
			@Override
			public void onComplete(String json) {
				int result = JsonUtils.parseMsg(json);
				if(result == 1){
					cs.setId(JsonUtils.parseData(json));
					classStyleAdapter = new ClassStyleAdapter(handler, 
							EditCoachCardActivity.this, classStyleList, 1);
					listView.setAdapter(classStyleAdapter);
				} else {
					classStyleList.remove(cs);
				}
			}};
}
