/*
 * Serializable container for three integer values row, node and width and a list of MyNode points,
 * each point holding float x and y coordinates and a double time.
 */
package pelmetix.apimodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApiMusicXML implements Serializable {
    private int row;
    private int node;
    private int width;
    /**
     * Starts as an empty list; setMyNodeList swaps in the caller's list object itself, so later
     * changes to that list show through here.
     */
    private List<MyNode> myNodeList = new ArrayList<>();

    public int getRow() {
        return row;
    }

    public int getNode() {
        return node;
    }

    public int getWidth() {
        return width;
    }

    public List<MyNode> getMyNodeList() {
        return myNodeList;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setNode(int node) {
        this.node = node;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setMyNodeList(List<MyNode> myNodeList) {
        this.myNodeList = myNodeList;
    }

    /**
     * Static nested, so a MyNode can be created without an ApiMusicXML instance; it is
     * Serializable so the outer object's list of points can be serialized with it.
     */
    public static class MyNode implements Serializable{
        private float x;
        private float y;
        private double time;

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public double getTime() {
            return time;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }

        public void setTime(double time) {
            this.time = time;
        }
    }
}
