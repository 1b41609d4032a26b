/*
 * Draws a shared-ride match on an AMap map and can animate a marker along a route. Construction
 * does all of the drawing at once: it reads the coordinates from PushDriverInfo, adds four
 * markers, asks Location for the driver's driving route, draws dotted walking links from the old
 * passenger points to the updated ones, and fits the camera once the map has loaded. The slope,
 * intercept and angle helpers treat latitude as y and longitude as x. moveLooper uses these
 * helpers on a background thread, and stopMove ends that thread through the shared volatile
 * isUpdate flag.
 */
package com.lanrono.passenger.mapview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.conect.Location;
import com.lanrono.passenger.conect.Location.NavigationDistance;
import com.lanrono.passenger.entity.PushDriverInfo;
import com.lanrono.passenger.entity.PushDriverInfo.PointListEntity;
import com.lanrono.passenger.util.ImageUtils;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

public class PinCheSuccessPath {

    private PushDriverInfo pushDriverInfo;

    PolylineOptions polylineOptions = new PolylineOptions();

    PolylineOptions polylineOptions1 = new PolylineOptions();

    PolylineOptions polylineOptions2 = new PolylineOptions();

    PolylineOptions polyWalkFromOptions = new PolylineOptions();

    PolylineOptions polyWalkToOptions = new PolylineOptions();

    AMap mAmap;

    Context context;

    Polyline mVirtureRoad;

    LatLng driverLatLng;

    LatLng driverEndLatLng;

    LatLng passengerOldStart;

    LatLng passengerUpdateStart;

    LatLng passengerOldEnd;

    LatLng passengerUpdateEnd;

    Marker mMoveMarker;

    /**
     * Handler() with no argument binds to the looper of the constructing thread. For each message
     * it animates the camera over 1 ms to the LatLng carried in msg.obj at zoom 13. Any exception,
     * such as a ClassCastException from another obj type, is only printed.
     */
    Handler getCancelHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            try {
                CameraUpdate camera = CameraUpdateFactory
                        .newLatLngZoom((LatLng) msg.obj, 13);

                mAmap.animateCamera(camera, 1, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * This flag is written by stopMove and read by the moveLooper thread, which is why it is
     * volatile.
     */
    volatile boolean isUpdate = true;

    private Location location;


    private int pathFlag = 0;

    public PinCheSuccessPath(AMap amap, PushDriverInfo push, Context context) {
        mAmap = amap;
        pushDriverInfo = push;
        this.context = context;
        location = Location.getLocation(this.context.getApplicationContext());
        // This must be set before initPath, because the icon getters read it. The assignment also
        // overrides the false initializer further down, since field initializers run before the
        // constructor body. A null start address selects plain drawable icons; otherwise labelled
        // MapMarkView bitmaps are used.
        isAddress = pushDriverInfo.getStartAddress() == null ? true : false;
        initPath();
    }

    /**
     * 初始化路线
     */

    private void initPath() {
        if (pushDriverInfo != null) {
            driverLatLng = new LatLng(pushDriverInfo.getDriverStarLat(),
                    pushDriverInfo.getDriverStarLng());
            driverEndLatLng = new LatLng(pushDriverInfo.getDriverEndLat(),
                    pushDriverInfo.getDriverEndLng());
            passengerOldStart = new LatLng(
                    pushDriverInfo.getOldPassengerStarLat(),
                    pushDriverInfo.getOldPassengerStarLng());
            passengerUpdateStart = new LatLng(
                    pushDriverInfo.getUpdatePassengerStarLat(),
                    pushDriverInfo.getUpdatePassengerStarLng());
            passengerOldEnd = new LatLng(
                    pushDriverInfo.getOldPassengerEndLat(),
                    pushDriverInfo.getOldPassengerEndLng());
            passengerUpdateEnd = new LatLng(
                    pushDriverInfo.getUpdatePassengerEndLat(),
                    pushDriverInfo.getUpdatePassengerEndLng());
        }

        // 初始化图标
        initMarkIcon();

        // The passenger markers and the camera bounds use the old and updated passenger points
        // directly. Only the driving route depends on Location.
        getDriverDringPath(driverLatLng, driverEndLatLng);

        getPassengerOnCarWalkPath();

        getPassengerOffCarWalkPath();

        getLatLngBounds();

    }

    /**
     * 计算两点连线的旋转角度
     */
    final double getAngle(LatLng fromPoint, LatLng toPoint) {
        double slope = getSlope(fromPoint, toPoint);
        // Gives 0 when the target is at or north of the start, and 180 otherwise.
        if (slope == Double.MAX_VALUE) {
            if (toPoint.latitude >= fromPoint.latitude) {
                return 0;
            } else {
                return 180;
            }
        }
        float deltAngle = 0;
        // Adds 180 when the move runs against the slope's sign, so that both directions of one
        // line get opposite headings. Example: (0,0) to (1,1) gives slope 1, atan 45, result -45;
        // (1,1) to (0,0) also gives slope 1, but (0-1)*1<0, so the result is 135.
        if ((toPoint.latitude - fromPoint.latitude) * slope < 0
                || (toPoint.latitude == fromPoint.latitude && slope < 0)) {
            deltAngle = 180;
        }
        double radio = Math.atan(slope);
        double angle = 180 * (radio / Math.PI) + deltAngle - 90;
        return angle;
    }

    private boolean isAddress = false;

    /**
     * 司机驾车路线
     */
    private void getDriverDringPath(LatLng startPoint, LatLng endPoint) {
        // Every PointListEntity becomes a waypoint in list order. A null point list yields an
        // empty waypoint list.
        List<LatLonPoint> lists = new ArrayList<LatLonPoint>();
        if (null != pushDriverInfo.getPointList()) {
            for (PointListEntity pointListEntity : pushDriverInfo.getPointList()) {
                lists.add(new LatLonPoint(pointListEntity.getLat(), pointListEntity.getLng()));
            }
        }

        location.getNavigationDistance(startPoint, endPoint, lists, new NavigationDistance() {
            @Override
            public void setNavigationDistance(DrivePath drivePath) {
                // The points of every step are appended in order to the polylineOptions field. A
                // later callback would add to the points already collected.
                for (DriveStep step : drivePath.getSteps()) {
                    for (LatLonPoint point : step.getPolyline()) {
                        LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
                        polylineOptions.add(latLng);
                    }
                }
                polylineOptions.width(UIHelper.getDpNum(context, 8));
                polylineOptions.color(Color.parseColor("#71d1ff"));
                mAmap.addPolyline(polylineOptions);
            }
        }, pushDriverInfo == null ? 2 : pushDriverInfo.getPlanNumber());
    }

    /**
     * 求截距
     */
    final double getInterception(double slope, LatLng point) {

        // Solves lat = slope*lng + b for b. moveLooper then recovers a longitude as (lat -
        // b)/slope.
        double interception = point.latitude - slope * point.longitude;
        return interception;
    }


    /**
     * 地图加载后将镜头移动到包含所有点的范围
     */
    private void getLatLngBounds() {
        // map加载完成回调接口
        AMap.OnMapLoadedListener listener = new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // These are the six driver and passenger points, including both old and updated
                // passenger positions.
                List<LatLng> latLngList = new ArrayList<LatLng>();
                latLngList.add(driverLatLng);
                latLngList.add(driverEndLatLng);
                latLngList.add(passengerOldEnd);
                latLngList.add(passengerOldStart);
                latLngList.add(passengerUpdateEnd);
                latLngList.add(passengerUpdateStart);
                // 包含所有标注点的camera对象
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (int i = 0; i < latLngList.size(); i++) {
                    builder.include(latLngList.get(i));
                }
                try {
                    LatLngBounds bounds = builder.build();
                    // 紧凑型的修改  地图所占的比例
                    mAmap.moveCamera(CameraUpdateFactory.newLatLngBounds(
                            bounds,
                            14));
                    mAmap.moveCamera(CameraUpdateFactory.zoomOut());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mAmap.setOnMapLoadedListener(listener);
    }

    /**
     * 乘客点下车 步行路线
     */
    private void getPassengerOffCarWalkPath() {
        polyWalkFromOptions.add(passengerOldEnd);
        polyWalkFromOptions.add(passengerUpdateEnd);
        // The width is 10 raw pixels, while the driving route uses 8 dp converted by UIHelper.
        polyWalkFromOptions.width(10);
        polyWalkFromOptions.setUseTexture(true);
        polyWalkFromOptions.setDottedLine(true);
        polyWalkFromOptions.color(context.getResources().getColor(R.color.second_gray));
        mAmap.addPolyline(polyWalkFromOptions);
    }

    /**
     * 乘客点 步行路线
     */
    private void getPassengerOnCarWalkPath() {
        // This is a two-point dotted link from where the passenger first was to the updated pickup
        // point.
        polyWalkToOptions.add(passengerOldStart);
        polyWalkToOptions.add(passengerUpdateStart);
        polyWalkToOptions.width(10);
        polyWalkToOptions.setUseTexture(true);
        polyWalkToOptions.setDottedLine(true);
        polyWalkToOptions.color(context.getResources().getColor(R.color.second_gray));
        mAmap.addPolyline(polyWalkToOptions);
    }

    /**
     * 图片进行等比例压缩
     */
    private Bitmap getPeopleMapViewBitmap(Bitmap bitmap, int screenWidth,
                                          int screenHeight) {
        // Both target sizes are given in dp and converted to pixels for the current screen before
        // scaling.
        return ImageUtils.zoomBitmap(bitmap,
                UIHelper.dip2px(screenWidth, context),
                UIHelper.dip2px(screenHeight, context));
    }

    protected BitmapDescriptor getDriverEndBitmapIcon() {
        return BitmapDescriptorFactory.fromBitmap(getPeopleMapViewBitmap(
                UIHelper.getDrawableBitmap(context, R.drawable.end_point), 20, 20));
    }

    protected BitmapDescriptor getPassengerEndBitmapIcon() {
        return isAddress ? BitmapDescriptorFactory.fromBitmap(getPeopleMapViewBitmap(
                UIHelper.getDrawableBitmap(context, R.drawable.pick_up_point_small), 50, 40))
                : BitmapDescriptorFactory.fromBitmap(new MapMarkView(context, pushDriverInfo.getEndAddress(), false).getStartBitmap());
    }

    protected BitmapDescriptor getPassengerStartBitmapIcon() {
        return isAddress ? BitmapDescriptorFactory.fromBitmap(getPeopleMapViewBitmap(
                UIHelper.getDrawableBitmap(context, R.drawable.pick_up_point_big), 50, 40))
                : BitmapDescriptorFactory.fromBitmap(new MapMarkView(context, pushDriverInfo.getStartAddress(), true).getStartBitmap());
    }

    protected BitmapDescriptor getDriverStartBitmapIcon() {
        return BitmapDescriptorFactory.fromBitmap(getPeopleMapViewBitmap(
                UIHelper.getDrawableBitmap(context, R.drawable.start_point), 20,
                20));
    }

    /**
     * 初始化mark图标
     */
    private void initMarkIcon() {
        // One MarkerOptions instance is passed to all four addMarker calls. Each marker then gets
        // its own position and icon afterwards.
        MarkerOptions options = new MarkerOptions();

        Marker driverStartMarker = mAmap.addMarker(options);
        driverStartMarker.setPosition(driverLatLng);
        driverStartMarker.setIcon(getDriverStartBitmapIcon());

        Marker driverEndMarker = mAmap.addMarker(options);
        driverEndMarker.setIcon(getDriverEndBitmapIcon());
        driverEndMarker.setPosition(driverEndLatLng);

        BitmapDescriptor bitMapS = getPassengerStartBitmapIcon();
        // 起点
        Marker startPoint = mAmap.addMarker(options);
        if (!isAddress) {
            // The horizontal anchor is 42 dp divided by the label bitmap width. For example, 84 px
            // over a 300 px bitmap gives 0.28. The float goes through a string and is parsed back.
            // The vertical anchor is fixed at 0.47.
            startPoint.setAnchor(Float.parseFloat((float) UIHelper.getDpNum(context, 42)
                    / bitMapS.getBitmap().getWidth() + ""), 0.47f);
        }
        // The marker sits on the old passenger start, and the dotted link leads to the updated
        // one.
        startPoint.setPosition(passengerOldStart);
        startPoint.setPerspective(false);
        startPoint.setIcon(bitMapS);

        BitmapDescriptor bitMapE = getPassengerEndBitmapIcon();
        // 终点
        Marker endPoint = mAmap.addMarker(options);
        if (!isAddress) {
            endPoint.setAnchor(Float.parseFloat((float) UIHelper.getDpNum(context, 44)
                    / bitMapE.getBitmap().getWidth() + ""), 0.47f);
        }
        endPoint.setIcon(bitMapE);
        endPoint.setPerspective(false);
        endPoint.setPosition(passengerOldEnd);
    }

    /**
     * 获取x移动的 准寻过的距离  斜率为无穷大 垂直向下
     */
    final double getXMoveDistance(double slope) {
        if (slope == Double.MAX_VALUE) {
            return DISTANCE;
        }
        // This is the latitude part of one DISTANCE-long step along a line with this slope:
        // DISTANCE*|slope|/sqrt(1+slope²). For slope 1 it gives 0.0001/√2, about 0.0000707.
        return Math.abs((DISTANCE * slope) / Math.sqrt(1 + slope * slope));
    }

    /**
     * 根据点序号获取路段的斜率
     */
    private double getSlope(int i) {
        int pointCount = mVirtureRoad.getPoints().size();
        // Valid indexes run from 0 to size-2. With 3 road points, i of 2 throws.
        if (i + 1 < pointCount) {
            LatLng startPoint = mVirtureRoad.getPoints().get(i);
            LatLng endPoint = mVirtureRoad.getPoints().get(i + 1);
            return getSlope(startPoint, endPoint);
        }
        throw new RuntimeException("index out of bonds");
    }

    // 每次移动的经纬度步长
    private final static double DISTANCE = 0.0001;

    private final static int TIME_INTERVAL = 200;

    /**
     * 计算两点之间的斜率. SLOPE 斜率
     */
    final double getSlope(LatLng fromPoint, LatLng toPoint) {

        // 经度相同时返回固定斜率
        if (toPoint.longitude == fromPoint.longitude) {
            // Equal longitude returns the fixed value 1023.0 instead of dividing
            // by zero, so the result is always finite. Example: (31, 121) to (31.001, 121.002)
            // gives 0.001 / 0.002 = 0.5.
            return 1023.0;
        }
        // On equal latitudes the target is nudged north by 0.000058 so the slope is not zero. For
        // example, (31,121) to (31,121.002) gives 0.000058/0.002 = 0.029. Identical points never
        // reach this check; they take the longitude branch above.
        if (fromPoint.latitude == toPoint.latitude) {// 平行
            toPoint = new LatLng(toPoint.latitude + 0.000058, toPoint.longitude);
        }
        return (toPoint.latitude - fromPoint.latitude)
                / (toPoint.longitude - fromPoint.longitude);

    }

    /**
     * 设置动画 移动
     */
    public void moveLooper() {
        new Thread() {
            public void run() {
                // isUpdate is checked only between segments, so a segment already in progress runs
                // to its end after stopMove.
                for (int i = 0; i < mVirtureRoad.getPoints().size() - 1 && isUpdate; i++) {
                    LatLng startPoint = mVirtureRoad.getPoints().get(i);
                    LatLng endPoint = mVirtureRoad.getPoints().get(i + 1);
                    mMoveMarker.setPosition(startPoint);

                    float angle = (float) getAngle(startPoint, endPoint);

                    mMoveMarker.setRotateAngle(angle);// 设置要变换的角度
                    double slope = getSlope(startPoint, endPoint);
                    if (startPoint.latitude == endPoint.latitude) {
                        // Applies the same nudge that getSlope makes, so the end latitude matches
                        // the slope used for this segment.
                        endPoint = new LatLng(endPoint.latitude + 0.000058, endPoint.longitude);
                    }
                    // 移动的方向 true 表示启示点 的y大于终点的位置为向下移动 false 表示向上移动
                    boolean isInReverse = startPoint.latitude > endPoint.latitude;
                    // 求截距
                    double interception = getInterception(slope, startPoint);
                    // When moving north the step is negated, so the subtraction below increases j.
                    double xMoveDistance = isInReverse ? getXMoveDistance(slope)
                            : -1 * getXMoveDistance(slope);
                    // The XOR keeps the loop going while j is at or below the end latitude for
                    // northward moves, or above it for southward moves. Example: from latitude 31
                    // to 31.0003 with slope 1, j steps about 0.0000707 at a time, which gives 5
                    // positions over roughly one second.
                    for (double j = startPoint.latitude; !((j > endPoint.latitude) ^ isInReverse); j = j
                            - xMoveDistance) {
                        LatLng latLng = null;
                        if (slope != Double.MAX_VALUE) {
                            latLng = new LatLng(j, (j - interception)
                                    / slope);
                        } else {
                            latLng = new LatLng(j, startPoint.longitude);
                        }
                        // 设置移动的坐标点
                        mMoveMarker.setPosition(latLng);
                        // 通过sleep来控制speed
                        try {
                            // Each point is held for 200 ms, so the animation speed is DISTANCE
                            // per TIME_INTERVAL along the line. An interrupt only shortens that
                            // one pause.
                            Thread.sleep(TIME_INTERVAL);
                        } catch (InterruptedException e) {
                        }
                    }

                }
            }
        }.start();
    }

    public void stopMove() {
        // No method here sets the flag back to true, so any later moveLooper call on this instance
        // walks no segments.
        isUpdate = false;
    }

}
