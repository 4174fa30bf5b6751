/*
 * A rectangular border whose colour steps through frames. Each update moves the frame, recomputes
 * the colour with ColorRamp.gradient from color2, frameOffset and the frame, and returns true so
 * Border.render repaints. In ping-pong mode the frame runs down to 0 and back up to frameCount.
 * Otherwise it counts up and then wraps to 0 or stops. All animation state is written after the
 * base fields, so a stored border resumes where it left off.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PulseBorder extends RectBorder
{

    private boolean finished;
    private boolean pingPong;
    private int frame;
    private boolean reversing;
    private int frameOffset;
    private boolean loop;
    private int color2;
    private int frameCount;

    /**
     * Starts at frame 0 in looping ping-pong mode over 8 frames, with startFrame kept as
     * frameOffset for the gradient.
     */
    public PulseBorder(int type, int color, int startFrame, int offsetX, final boolean startCondition, final boolean endCondition)
    {
        super( 13774387, 1 );
        this.color2 = 13774387;
        this.frameOffset = startFrame;
        this.frameCount = 8;
        this.loop = true;
        this.pingPong = true;
    }

    public final boolean update()
    {
        // Once finished is set, which happens only when loop is false, the colour stops changing
        // and render no longer asks for repaints.
        if ( this.finished )
        {
            return false;
        }
        // Trace from frame 0 going down. The first update reaches -1, resets to 0 and sets
        // reversing. Frames then climb 1 to 8, the step to 9 is pulled back to 8 and reversing is
        // cleared. So 0 and 8 each last two updates.
        if ( this.pingPong )
        {
            if ( this.reversing )
            {
                ++this.frame;
                if ( this.frame > this.frameCount )
                {
                    --this.frame;
                    this.reversing = false;
                }
            }
            else
            {
                --this.frame;
                if ( this.frame == -1 )
                {
                    this.frame = 0;
                    if ( this.loop )
                    {
                        this.reversing = true;
                    }
                    else
                    {
                        this.finished = true;
                    }
                }
            }
        }
        else
        {
            ++this.frame;
            if ( this.frame > this.frameCount )
            {
                if ( this.loop )
                {
                    this.frame = 0;
                }
                else
                {
                    --this.frame;
                    this.finished = true;
                }
            }
        }
        super.color = ColorRamp.gradient( this.color2, this.frameOffset, this.frame, this.frameCount );
        return true;
    }

    public PulseBorder()
    {
    }

    /**
     * Fields are read in exactly the order writeTo writes them, after the base paddings and
     * colour.
     */
    public final void readFrom(DataInputStream in) throws IOException
    {
        super.readFrom( in );
        this.finished = in.readBoolean();
        this.pingPong = in.readBoolean();
        this.frame = in.readInt();
        this.reversing = in.readBoolean();
        this.frameOffset = in.readInt();
        this.loop = in.readBoolean();
        this.color2 = in.readInt();
        this.frameCount = in.readInt();
    }

    public final void writeTo(DataOutputStream out) throws IOException
    {
        super.writeTo( out );
        out.writeBoolean( this.finished );
        out.writeBoolean( this.pingPong );
        out.writeInt( this.frame );
        out.writeBoolean( this.reversing );
        out.writeInt( this.frameOffset );
        out.writeBoolean( this.loop );
        out.writeInt( this.color2 );
        out.writeInt( this.frameCount );
    }
}
