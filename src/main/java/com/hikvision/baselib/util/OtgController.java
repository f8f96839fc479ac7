/*
 * Geometry helpers that test whether a point lies on a segment, whether two segments cross, and
 * whether a point lies inside a polygon given as parallel x and y lists. inPointInPolygon casts a
 * horizontal ray from the point to x = 180. It flips a flag at each edge crossing, using
 * isPointOnLine for boundary and vertex cases and isIntersect for ordinary crossings.
 */
package com.hikvision.baselib.util;

import java.util.ArrayList;

public class OtgController {

    /**
     * The point is collinear when the cross product from Multiply is within 1e-9 of zero. The two
     * products then check that it falls between the endpoints on each axis; e.g. (1,1) against
     * (0,0)-(2,2) gives cross 0 and products -1 and -1, so true.
     */
    private boolean isPointOnLine(double moveX, double moveY, double lineX1, double lineY1, double lineX2, double lineY2) {
        // 判断点 (moveX, moveY) 在以 (lineX1, lineY1)  (lineX2, lineY2)为端点的线段上
        double ptMultp = Multiply(moveX, moveY, lineX1, lineY1, lineX2, lineY2);
        if (Math.abs(ptMultp) < 1e-09) {
            if ((moveX - lineX1) * (moveX - lineX2) <= 0
                    && (moveY - lineY1) * (moveY - lineY2) <= 0) {
                return true;
            }
        }
        return false;
    }


    /***
     * 判断点P(moveX, moveY)是否在多边形内
     * @param moveX
     * @param moveY
     */
    private boolean inPointInPolygon(double moveX, double moveY,
                                          ArrayList<Double> polygonXA, ArrayList<Double> polygonYA) {
        boolean isInside = false;
        //获取多边形的点的个数
        int polygonSize = polygonXA.size();
        // Edges join point i to point i+1 only, so the last point is not joined back to the first;
        // a closed outline needs its first point repeated at the end.
        for (int i = 0; i < polygonSize - 1; i++) {// 第一个点和第二个点作为第一条线，之后是第二个点与第三个点，第三个点与第四个点...
            double polLineX1 = polygonXA.get(i);
            double polLineY1 = polygonYA.get(i);
            double polLineX2 = polygonXA.get(i + 1);
            double polLineY2 = polygonYA.get(i + 1);
            // 判断点在多边形的边上
            if (isPointOnLine(moveX, moveY, polLineX1, polLineY1, polLineX2, polLineY2)) {//判断点是否在线上
                return true;
            }
            // 判断线段的两个端点是否在过point点的水平射线两侧
            if (Math.abs(polLineY2 - polLineY1) < 1e-09) {//平行x轴
                continue;
            }
            // 判断端点是否在射线上
            if (isPointOnLine(polLineX1, polLineY1,
                    moveX, moveY, 180, moveY)) {
                // 该点是 多边形的一个顶点
                if (polLineY1 > polLineY2) {// 前一个点在前
                    isInside = !isInside;
                }
            } else if (isPointOnLine(polLineX2, polLineY2,
                    moveX, moveY, 180, moveY)) {
                // 该点是 多边形的一个顶点
                if (polLineY2 > polLineY1) {// 后一个点在前
                    isInside = !isInside;
                }
            } else if (isIntersect(polLineX1, polLineY1,
                    polLineX2, polLineY2, moveX, moveY, 180, moveY)) {
                // 两条线是否相交
                isInside = !isInside;
            }
        }
        return isInside;
    }

    /***
     * 判断(xd,yd)点与(xa,ya)(xb,yb)所组成的线段的位置关系。
     * xa,ya,xb,yb 定点坐标
     * xd,yd 点的 坐标
     * 叉积(xa ,ya,xb, yb)x(xd, yd)=(xb–xa)(yd–ya)–-(yb-ya)(xd-xa)
     */
    private double Multiply(double xa, double ya,
                            double xb, double yb,
                            double xd, double yd) {
        return ((xb - xa) * (yd - ya) - (xd - xa) * (yb - ya));
    }


    /***
     * 判断两条线段是否相交
     * @param p1x1 定点1
     * @param p1y1 定点1
     * @param p1x2 定点2
     * @param p1y2 定点2
     *
     * @param p2x1 定点3
     * @param p2y1 定点3
     * @param p2x2 定点4
     * @param p2y2 定点4
     */
    private boolean isIntersect(double p1x1, double p1y1,
                                double p1x2, double p1y2,
                                double p2x1, double p2y1,
                                double p2x2, double p2y2) {
        // d is the cross product of the two directions; at 0 the segments are parallel and count
        // as not crossing. r and s locate the meeting point along each segment; e.g. (0,-1)-(0,1)
        // against (-1,0)-(1,0) gives d = -4 and r = s = 0.5.
        double d = (p1x2 - p1x1) * (p2y2 - p2y1) - (p1y2 - p1y1) * (p2x2 - p2x1);
        if (d != 0) {
            double r = ((p1y1 - p2y1) * (p2x2 - p2x1) - (p1x1 - p2x1) * (p2y2 - p2y1)) / d;
            double s = ((p1y1 - p2y1) * (p1x2 - p1x1) - (p1x1 - p2x1) * (p1y2 - p1y1)) / d;
            if ((r >= 0) && (r <= 1) && (s >= 0) && (s <= 1)) {
                return true;
            }
        }
        return false;
    }
}
