/*
 * Gathers the app's shared constants and a few mutable globals into one class whose members are
 * all static. Endpoint addresses are built by appending a path to SERVER_URL. The other strings
 * serve as identifiers, flag codes and display text, and the int fields give numeric codes. The
 * non-final static fields act as process-wide state: any class can assign them, every reader sees
 * the last write, and they fall back to their initializers whenever the process restarts.
 */
package com.fenlaren.driver.utils;

import com.amap.api.services.core.LatLonPoint;

/**
 * Declares no constructor, so Java supplies a public no-argument one; since every member is
 * static, no caller needs an instance to read any value here.
 */
public class AppConstant {
	/**
	 * Every field formed as SERVER_URL plus a path is a compile-time constant, so Java copies the
	 * finished string into each class that reads it; after changing this value, rebuild every
	 * caller and not only this class, or old classes keep the old host.
	 */
	public static final String SERVER_URL = "http://203.0.113.10:8082/cfw-app-server";
	
	public static final String Client_Login = SERVER_URL + "/crmUser/userLogin";
	public static final String Client_VerificationCode = SERVER_URL + "/basVerifyCode/getVerifyCode";
	public static final String Client_PayByBalance = SERVER_URL + "/pay/payByBalance";
	public static final String Client_AppVersion = SERVER_URL + "/AppUpdate/version.json";
	public static final String Client_AllCar_AndCharge = SERVER_URL + "/basVehicleType/queryAllAndCharge";
	/**
	 * Written out in full instead of built from SERVER_URL, so it keeps this host and path even
	 * when SERVER_URL changes; DownloadAPK behaves the same way.
	 */
	public static final String YouHuiUrl = "http://203.0.113.10:8082/cfw-app-server/AppUpdate/huodong/hdinfo.json";
	 /**
	  * These plain static flags start false, are not volatile and have no locking, so a write on
	  * one thread is not guaranteed to be seen at once on another; each one stays set until some
	  * code clears it.
	  */
	 public static boolean IsRefreshFinishOrder;
	 public static boolean IsRefreshCancelOrder;
	 public static boolean IsRefreshDoingOrder;
	 public static boolean IsRefreshAll;
	 public static boolean IsDoingListClick;
	 public static boolean IsDriverIdentify;
	/**
	 * Belongs to a set of string codes with CountDownToMain through MainToRenZheng whose values
	 * run from one to eleven with no repeats; being strings they must be compared with equals, and
	 * any new code needs a value not yet taken.
	 */
	public static final String HouTaiPushOrder = "11";//后台推送订单
	/**
	 * InfoUI is 2, while JiFenUI, MessageUI, AboutUsUI, YouHuiUI, YouHuiQuanUI, CallCarUI,
	 * OrderUI, AddressUI and BalanceUI are all 1, so a check on the value alone cannot tell those
	 * nine apart.
	 */
	public static final int InfoUI = 2;

	public static final int JiFenUI = 1;
	public static final int MessageUI = 1;
	public static final int AboutUsUI = 1;
	public static final int YouHuiUI = 1;
	public static final int YouHuiQuanUI = 1;
	
	/**
	 * Each value in this upper-case group, and CASH further down, is identical to its constant's
	 * name, so searching for either word finds both the declaration and the text.
	 */
	public static final String PAYPWD = "PAYPWD";//PAYPWD-设置交易密码
	public static final String PHONECHANGE = "PHONECHANGE";//PHONECHANGE-绑定手机号
	public static final String ADDBANK = "ADDBANK";
	public static final String FIND = "FIND";
	public static final String REG = "REG";
	/**
	 * The numeric codes from here, together with CitySelectRequest, InputStartCode through
	 * ListStartCode and StartCommonCode through CommentCode, are all different numbers, so a
	 * handler that branches on them never matches two at once; a new code must avoid every value
	 * already used.
	 */
	public static final int IdCardRequest = 901;
	public static final int XingshiRequest = 903;
	public static final int YunYinRequest = 905;
	public static final int LicenseMainRequest = 899;
	public static final int SetHeadRequest = 799;
	public static final int RealNameToInfoUI = 800;
	public static final int BoundCardToInfoUI = 900;
	public static final int SetPointSuccessRequest = 971;//已到卸货地签收
	public static final int ToMyOrderRefresh = 1000;//支付成功到我的订单刷新
	public static final int FinishHuiDanBack = 969;//归还回单
	public static final int FinishOrderToMain = 961;
	public static final int ExitRequestCode = 1500;
	public static final int IdentifyRequest = 950;//去实名认证
	
	/**
	 * Mutable and starts as the city name shown; any reassignment is seen by every later reader in
	 * the process, and it reverts to this text after a restart.
	 */
	public static String SelectAddress = "深圳市";//当前定位城市
	/**
	 * Time and ConfirmTime start with the same text but are separate fields, so updating one
	 * leaves the other unchanged.
	 */
	public static String Time = "现在";
	public static final String Account = "account";//录入账号
	
	public static final String AttempId = "attempId";
	public static final String ShrNumbers = "shrNumbers";
	public static final String IsUserInfoChanged = "infoChange";
	
	public static final String TmsOrderId = "tmsOrderId";
	public static final String ReceiptLine = "receiptLine";
	public static final String HuiDanUpload = "huiDanUpload";
	public static final String HuiDanZhong = "回单中";
	public static final String DriverUserInfo = "driverUserInfo";
	/**
	 * Defaults to false like the other uninitialized flags and stays at whatever value was last
	 * assigned until the process ends.
	 */
	public static boolean IsGetIntentData;
	public static final String IsManagerAddress = "isManager";
	public static final int CitySelectRequest = 753 ;
	public static final String Manger_Text = "管理";
	public static final String Title = "title";
	public static final String OrderNo = "orderNo";
	public static final String TotalPrice = "totalPrice";
	public static final String CargoRemarks = "cargoRemarks";
	
	public static final String Latlngpoint = "latlngpoint";
	public static final String LatLngIntent = "latLngIntent";
	public static final String InputAddress = "inputAddress";
	public static final String Address = "address";
	public static final String CityName = "cityName";
	public static final String District = "district";
	public static final String Bprice = "bprice";
	public static final String Kilometre = "kilometre";
	public static final String Vprice = "vprice";
	public static final String ZxfPrice = "zxfPrice";
	public static final String JdPrice = "jdPrice";
	public static final String YouHuiFee = "youhuiFee";
	public static final String CityCode = "cityCode";
	public static final String AllFreight = "allFreight";
	public static final String PhoneNumber = "phoneNumber";
	public static final String VehicleType = "vehicleType";
	public static final String OverallPrice = "overallPrice";
	public static final String IntentKind = "intendKind";
	public static final String RateValue = "rateValue";
	public static final String MinFrtValue = "minFrtValue";
	public static final String MinMeasurement = "minMeasurement";
	public static final String List = "list";
	public static final String InvoiceMessage = "invoiceMessage";
	public static final String CommonAddress = "commonAddress";
	public static final String IsLoading = "isLoading";
	public static final String IsStatement = "isStatement";
	public static final String StatementPrice = "statementPrice";
	public static final String IsPaperReturn= "isPaperReturn";
	public static final String TailPlate = "tailPlate";
	public static final String TailPlatePrice = "tailPlatePrice";
	public static final String IdCardHand = "idCardHand";
	public static final String UploadKind = "uploadKind";
	
	public static final String IsLogin = "isLogin";
	public static final String UserId = "userId";
	public static final String DriverLevelName = "driverLevelName";
	public static final String LoginVerifyCode = "loginVerifyCode";
	public static final String SessionId = "sessionId";
	public static final String Success = "success";
	/**
	 * Unlike most neighbours on this stretch, this is an endpoint built on SERVER_URL, so it
	 * follows the same rebuild rule as the other endpoint constants.
	 */
	public static final String SaveGrabInfo = SERVER_URL +"/tmsGrabSingle/saveGrabInfo";//订单抢单
	public static final String OrderInfo = "orderInfo";
	public static final String OpenTop = "openTop";
	public static final String Logining = "登录中..";
	public static final String Loading = "加载中..";
	public static final String Login = "登 录";
	public static final String Company_Login = "企业登录";
	public static final String Person_Information = "个人信息";
	public static final String Commeon_Address = "常用地址";
	public static final String Sure = "确定";
	/**
	 * Start, Destination and Avenue1 to Avenue4 each come as a base name plus Coor and Ori
	 * variants, six stops sharing one naming pattern; Start alone also has a Date variant, and any
	 * added stop should keep the same suffixes.
	 */
	public static final String Start = "start";
	public static final String StartCoor = "startCoor";
	public static final String StartOri = "startOri";
	public static final String StartDate = "startDate";
	public static final String End = "end";
	public static final String Add = "add";
	
	public static final String UserInfo = "userInfo";
	public static final String ErrorMessage = "errorMessage";
	/**
	 * Get_MyOrders and GetMyOrders hold the identical path, so both names reach the same endpoint;
	 * changing the path in only one would make them differ.
	 */
	public static final String Get_MyOrders = SERVER_URL + "/tmsOrder/getMyOrders";
	public static final String GetIsMessage = SERVER_URL + "/basNoticeRecord/getIsMessage";
	public static final String GetEval = SERVER_URL + "/tmsCustEval/getEval";
	public static final String Place_Order = SERVER_URL + "/tmsOrder/saveTmeOrder";
	public static final String SignOrder = SERVER_URL + "/tmsAttemperTrack/signOrder";
	public static final String City_Is_Open = SERVER_URL + "/basCodeDef/getIsOpen";
	public static final String Address_Search_Fail = "检索失败";
	public static final String Location_Fail = "定位失败";
	public static final String Please_Finish_Address = "请完善地址";
	public static final String None_Special_Size = "无特殊规格";
	public static final String City_Not_Open = "城市未开通，请选择其他城市";
	public static final String FaChe = "发车";
	public static final String HuiDan = "回单";
	public static final String XiaDan = "下单";
	public static final String ZaiTu = "在途";
	public static final String YunShuZhong = "运输中";
	public static final String WeiZhiFu = "未支付";
	public static final String XiaoFei = "消费";
	public static final String ZhuanRu = "转入";
	public static final String FuKuan = "付款";
	public static final String TiXian = "提现";
	public static final String TuiKuan = "退款";
	public static final String Destination = "destination";
	public static final String DestinationCoor = "destinationCoor";
	public static final String DestinationOri = "destinationOri";
	public static final String Avenue1 = "avenue1";
	public static final String Avenue1Coor = "avenue1Coor";
	public static final String Avenue1Ori = "avenue1Ori";
	public static final String Avenue2 = "avenue2";
	public static final String Avenue2Coor = "avenue2Coor";
	public static final String Avenue2Ori = "avenue2Ori";
	public static final String Avenue3 = "avenue3";
	public static final String Avenue3Coor = "avenue3Coor";
	public static final String Avenue3Ori = "avenue3Ori";
	public static final String Avenue4 = "avenue4";
	public static final String Avenue4Coor = "avenue4Coor";
	public static final String Avenue4Ori = "avenue4Ori";
	public static final String Data_Get_Error = "数据请求失败，请重试";
	public static final String ChongZhi  = "充值";
	
	public static final String QueryDataList = SERVER_URL +"/basCodeDef/queryCodeDefList";//字典表
	
	public static final String ZengSong = "赠送";
	public static final String IsMapDownload = "isMapDownload";//判断地图是否已经下载到本地
	public static final String NET_CONNECT_FAIL = "网络连接异常，请检查网络";   //网络请求异常
	public static final String InitAddService = SERVER_URL +"/basCodeDef/initAddService";//初始化附加服务
		public static final String Please_Input_Number = "请输入11位手机号";
	public static final String Please_Input_RightNumber = "请输入正确手机号";
	public static final String XingShiLicense = "xingShiLicense";//行驶证副本检验时间和行驶证附加信息及经营范围副本
	public static final String YunYinLicense = "yunYinLicense";//道路运输经营许可证副本
	public static final String LicenseMain = "licenseMain";//注册信息主页

	public static final String ChenDu = "成都";
	public static final String Chongqin = "重庆";
	public static  String ConfirmTime = "现在";//预约时间
	public static final String BankNames = "bankNames";//银行卡名字
	public static final String CASH = "CASH";//现金提现
	public static final String UnUsedCoupon = "unUsedCoupon";//未使用的优惠券数量
	public static final String MscAppId = "YOUR_MSC_APP_ID";//讯飞语音id
	public static final String ShenZhen = "深圳";
	/**
	 * InputStartCode, InputEndCode and ListStartCode are 100, 101 and 102, in start, end, list
	 * order.
	 */
	public static final int InputStartCode = 100;//跳转发货地的requestcode
	public static final int InputEndCode = 101;
	public static final int ListStartCode = 102;
	public static final int CallCarUI = 1;
	public static final String OrderDetailToMain = "orderDetailToMain";//原始单据复制时出来首页(订单详情到首页)
	public static final String OrderCarFrt = "orderCarFrt";//订单详情获取的车费
	public static final String My_JiFen = SERVER_URL +"/crmUser/loadMyPoint";//我的积分
	public static final String GetOrderAndTracks = SERVER_URL +"/tmsOrder/getOrderAndTracks";
	public static final String RefuseAppointGrab = SERVER_URL +"/tmsPushHistory/refuseAppointGrab";
	public static final String HasLedgerDetail = SERVER_URL +"/tmsOrder/hasLedgerDetail";

	public static final String WeChatPay_Message = SERVER_URL + "/pay/wxPay";
	public static final String UnionPay_Message = SERVER_URL + "/pay/unionPay";
	public static final String AliPay_Message = SERVER_URL + "/pay/aliPay";
	public static final String Is_YJ = SERVER_URL + "/pay/isYJ";
	public static final String FillAmount = SERVER_URL + "/tmsOrder/fillAmount";
	public static final String PayByYJ = SERVER_URL + "/pay/payByYJ";

	public static final String GetOrderMessageForPay= SERVER_URL + "/tmsOrder/getOrderForPay";
	public static final String YouHuiQuan_List = SERVER_URL + "/couponCode/loadCouponList";
	public static final String RedeemCoupons = SERVER_URL + "/couponCode/redeemCoupons";
	public static final String Query_MyYouHuiQuan = SERVER_URL + "/crmUser/loadMyCoupon";
	
	public static final String OrderTrack = SERVER_URL + "/tmsOrder/orderTrack";
	public static final String CancelOrder = SERVER_URL + "/tmsOrder/cancelOrder";
	public static final String AddOrderDeliverMsg = SERVER_URL + "/tmsOrder/addOrderMes";
	/**
	 * Alone among the endpoints this ends in a question mark, so a caller can append name=value
	 * pairs straight onto it without adding the separator itself.
	 */
	public static final String AddGprsInfo = SERVER_URL + "/tmsGprsInfo/addGprsInfo?";
	
	public static final String GetHead = SERVER_URL + "/basFileManage/headPortraitUrl";
	public static final String LoadLainUrl = SERVER_URL + "/basFileManage/loadLainUrl";
	public static final String GetEvalByCust = SERVER_URL + "/tmsCustEval/getEvalByCust";
	public static final String Personal_Infomation = SERVER_URL + "/crmUser/getUserInfoForCustomer";
	public static final String GetCustBill = SERVER_URL + "/cpsAccountHis/getAllAccountOfMath";
	public static final String GetAccountInfo = SERVER_URL + "/cpsAccountHis/getAccountInfo";
	public static final String GetAccountInfoForCust = SERVER_URL + "/cpsAccountHis/getAccountInfoForCust";
	public static final String GetCouponCode = SERVER_URL + "/couponCode/addCouponCode";
	public static final String RealName_Modify = SERVER_URL + "/crmUser/modifyUserNameNoThree";
	public static final String PhoneNumberIsUsed = SERVER_URL + "/crmUser/booleanIsUsed";
	public static final String LoginOut = SERVER_URL + "/crmUser/loginOut";
	
	public static final String JieDan = "接单";
	public static final String YiShouLi = "已受理";
	/**
	 * The order of these lines says nothing about the values: CountDownToMain, listed first, holds
	 * six, and the codes are kept as text, not ints.
	 */
	public static final String CountDownToMain = "6";
	public static final String DoingToMain = "1";
	public static final String MainToDoing = "2";
	public static final String AppointToOrderFrag = "3";
	public static final String JPushOrder = "4";
	public static final String RefreshMyTask = "5";
	public static final String LetRefreshListGone = "9";
	public static final String LetJpushOrderGrabSuccess = "10";//让jpushservice 给主页标识字段抢单成功
	public static final String ClickTaskRefreshTask = "8";
	public static final String MainToRenZheng = "7";
	
	/**
	 * Carries the tel scheme prefix, so the value is already a dialable URI and should not be
	 * prefixed again.
	 */
	public static final String ServicePhoneNumber = "tel:400-000-0000";
	public static final String SaveAppointGrab = SERVER_URL + "/tmsPushHistory/saveAppointGrab";  
	public static final String GetTmsAttemperTrack = SERVER_URL + "/tmsAttemperTrack/getTmsAttemperTrack";
	public static final String SaveFeedBack = SERVER_URL + "/basFeedBack/saveFeedBack";

	public static final String AddOrChange_InvoiceMessage = SERVER_URL + "/crmUser/addInvoiceManage";
	public static final String Load_NoInvoiceOrder = SERVER_URL + "/crmUser/loadNoInvoiceOrder";
	public static final String SaveTmsInvoice = SERVER_URL + "/crmUser/saveTmsInvoice";
	public static final String LoadInvoiceManage = SERVER_URL + "/crmUser/loadInvoiceManage";
	
	public static final String ApplyDriver = SERVER_URL + "/crmUser/applyDriver";
	public static final String GetDriverInfo = SERVER_URL + "/crmUser/getDriverInfo";
	public static final String GetDriverStyle = SERVER_URL + "/basDriverStyle/getDriverStyle";
	
	public static final String SaveTiXianRequest = SERVER_URL + "/cpsWithdrawCash/cpsWithdrawCash";
	public static final String GetMyOrders = SERVER_URL + "/tmsOrder/getMyOrders";//获取已抢订单接口
	public static final String BooleanIsEval = SERVER_URL + "/tmsCustEval/booleanIsEval";//判断是否需要评价。
	public static final String SaveTmsCustEval = SERVER_URL + "/tmsCustEval/saveTmsCustEval";//保存评价
	public static final String GetUserInfo = SERVER_URL + "/crmUser/getUserInfo";//获取个人信息
	public static final String GetUserLevel = SERVER_URL + "/crmUser/getUserLevel";//获取等级明细
	public static final String SaveClaims = SERVER_URL + "/tmsClaimsDealController/saveClaims";
	public static final String GetIncomeStatistics = SERVER_URL + "/tmsAttemper/getIncomeStatistics";//获取收入与积分

	public static final String UpdateNoticeFlag = SERVER_URL + "/basNoticeRecord/updateNoticeFlag";
	public static final String GetNotice = SERVER_URL + "/basNoticeRecord/getNotice";
	public static final String GetNoticeDetail = SERVER_URL + "/basNoticeRecord/getNoticeDetail";

	/**
	 * Starts null rather than an empty string, so a reader that runs before any assignment
	 * receives null.
	 */
	public static  String StoreBaoJia;//存储接单页面订单的金额
	
	public static final String QueryAccountForYE = SERVER_URL + "/crmUser/queryAccountForYE"; //获取订单中的余额
	public static final String GetBankName = SERVER_URL + "/crmBankCard/loadCrmBankName";
	public static final String Query_BankCard = SERVER_URL +"/crmBankCard/getCrmBankCard";
	public static final String IsBind_BankCard = SERVER_URL + "/crmBankCard/isBindBank";
	public static final String Bind_BankCard = SERVER_URL + "/crmBankCard/saveBankCard";
	public static final String UpdateCrmBankCard = SERVER_URL + "/crmBankCard/updateCrmBankCard";
	public static final String IsBindThisCard = SERVER_URL + "/crmBankCard/isBindCard";
	
	public static final String GetMyTask = SERVER_URL+"/tmsAttemper/getMyTask";
	public static final String AttemperForTask = SERVER_URL+"/tmsAttemperTrack/attemperForTask";//任务接口
	public static final String FinishAttemper = SERVER_URL+"/tmsAttemperTrack/finishAttemper";//任务完成接口
	public static final String ValidCanGrabOrder = SERVER_URL+"/tmsPushHistory/validCanGrabOrder";//直推接口
	public static final String GetPushOrder = SERVER_URL+"/tmsPushHistory/getPushOrder";//获取轮询接口
	public static final String IsHasAppointing = SERVER_URL+"/tmsPushHistory/isHasAppointing";//获取是否有预约中订单接口
	public static final String BooleanGetOrder = SERVER_URL+"/tmsGrabSingle/booleanGetOrder";//判断是否可以直接接单成功
	public static final String GetIsGrabSuccess = SERVER_URL+"/tmsGrabSingle/getIsGrabSuccess";//判断是否可以轮询接单成功
	public static final String DeleteNoticeDetail = SERVER_URL+"/basNoticeRecord/deleteNoticeDetail";
	public static final String HasClaims = SERVER_URL+"/tmsClaimsDealController/hasClaims";//判断是否含有理赔
	public static final String UpdatePoint = SERVER_URL+"/tmsAttemperTrack/updatePoint";//设置终点经纬度
	
	public static final int OrderUI = 1;
	public static final int AddressUI = 1;
	public static final int BalanceUI = 1;//余额界面
	
	public static boolean IsChangeOrder;
	/**
	 * APP_NAME is the final path segment of DownloadAPK; if the file on the server is renamed,
	 * both must change together.
	 */
	public static final String DownloadAPK ="http://203.0.113.10:8082/cfw-app-server/AppUpdate/CFW_APP_Driver.apk" ;
	public static final String APP_NAME ="CFW_APP_Driver.apk" ;
	public static final String APP_PACKNAME = "com.fenlaren.cust";
	/**
	 * StartCommonCode, EndCommonCode and ListCommonCode sit exactly 100 above InputStartCode,
	 * InputEndCode and ListStartCode, for example 200 minus 100 gives 100, which keeps the start,
	 * end, list order in both groups.
	 */
	public static final int StartCommonCode = 200;
	public static final int EndCommonCode = 201;
	public static final int ListCommonCode = 202;
	public static final int AddCode = 300;
	public static final int CommentCode = 400;//用户评价界面
	
	public static final String UploadFile = SERVER_URL + "/basFileManage/uploadFile";
	
	public static final String GetDriverPosition = SERVER_URL + "/tmsDriver/getDriverPosition";
	public static final String OrderMapTrace = SERVER_URL + "/tmsOrder/orderMapTrace";
	/**
	 * LocationCity, LocationPoint and LocationAddress start null and are only ever assigned
	 * outside this class, so readers must handle null until a location has been stored;
	 * LocationPoint uses the AMap LatLonPoint type from the import.
	 */
	public static  String LocationCity = null;
	public static LatLonPoint LocationPoint;
	public static String LocationAddress;
	public static final String OrderTime = "orderTime";
	public static final String OrderComment = "orderComment";
	public static final String OrderStatus = "orderStatus";
	public static final String DriverInfo = "driverInfo";
	public static final String DriverScore = "driverScore";
	public static final String DriverJieDanCount = "driverCount";
	public static final String AdUrl = "adUrl";
	public static final String AdTime = "adTime";
	/**
	 * These vehicle names are display text compared as exact strings, so a match depends on every
	 * character, including the decimal point in names such as the 4.2 metre truck.
	 */
	public static final String XMB = "小型面包";
	public static final String ZMB = "中型面包";
	public static final String HC3 = "3米货车";
	public static final String HC4 = "4米货车";
	public static final String HC42 = "4.2米货车";
	public static final String HC76 = "7.6米货车";
	public static final String HC96 = "9.6米货车";
	public static final String QuXiao = "取消";
	public static final String WanCheng = "完成";
	/**
	 * IsWorking is the only boolean here that starts true; every other flag begins false, either
	 * by an explicit initializer or by Java's default.
	 */
	public static  boolean IsWorking = true;
	
	public static  boolean IsHeadRefresh = false;//头像有没有修改，可以让主页刷新
	public static boolean Logined = false;
	/**
	 * The common-address endpoints for query, delete and add share one path prefix, so moving that
	 * service on the server means editing all three together.
	 */
	public static final String Query_AllAddress = SERVER_URL +"/tmsConsManage/queryTmsConsManage";//查询常用地址接口
	public static final String Delete_CommonAddress = SERVER_URL +"/tmsConsManage/deleteTmsConsManageById";//删除常用地址接口
	public static final String Add_CommonAddress = SERVER_URL +"/tmsConsManage/addTmsConsManage";//新增常用地址接口，用于新建订单时
	public static final String Query_Price = SERVER_URL+"/tmsOrder/queryPrices";//询价
}
