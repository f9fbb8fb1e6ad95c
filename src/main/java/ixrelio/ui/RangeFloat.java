/*
 * Holds a float clamped to a range and moved by offsets from an origin, telling how far it moved
 * and how close it sits to the nearer bound.
 */
package ixrelio.ui;

class RangeFloat {
	private float cur;
	private float ori;
	private float max;
	private float min;

	public RangeFloat(float _max, float _min) {
		if(_max >= _min) {
			max = _max;
			min = _min;
		}
		else {
			max = _min;
			min = _max;
		}
	}


	public void setOri(float o) {
		cur = ori = o;
	}

	public float offset(float off) {

		cur = ori + off;

		if (cur > max) cur = max;
		if (cur < min) cur = min;

		return cur;
	}


	public float getCur() {
		return cur;
	}


	public float distance() {
		return cur - ori;
	}

	public float getShorterBound() {
		float dis1 = cur - min;
		float dis2 = max - cur;

		if (dis1 <= dis2) {
			// Distance to the nearer bound as a fraction of the range: min 0, max 10 and cur 2
			// give 0.2.
			return dis1 / (max-min);
		}
		else {
			return dis2 / (max-min);
		}
	}
	

	public float calcBound() {
		if(cur - min <= max - cur)
			return min;
		else
			return max;
	}
}
