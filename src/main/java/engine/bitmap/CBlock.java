package engine.bitmap;

/**
 * A rectangle relative to its motion's position.
 */
public class CBlock {
	public float left;
	public float top;
	public float width;
	public float height;

	public CBlock(float left, float top, float width, float height) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}
}
