/*
 * Holds an image with its name, title and an int of flags, and serializes them through Serializer
 * in the order title, flags, name, icon. read must consume the same order that write produces, and
 * readFrom and writeTo just delegate to them.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * A named image with a title that can be serialized.
 */

public final class ImageEntry
  implements Persistable
{
  public Image icon;
  public String name;
  public String title;
  private int flags;

  public ImageEntry(String class_file_name, Image icon, String header_name, int flags) {
    this.name = class_file_name;
    this.icon = icon;
    this.title = header_name;
    this.flags = flags;
  }

  public final void read(DataInputStream in) throws IOException {
    this.title = (String)Serializer.readObject(in);
    this.flags = in.readInt();
    this.name = (String)Serializer.readObject(in);
    this.icon = ((Image)Serializer.readObject(in));
  }

  public final void write(DataOutputStream out) throws IOException {
    Serializer.writeObject(this.title, out);
    out.writeInt(this.flags);
    Serializer.writeObject(this.name, out);
    Serializer.writeObject(this.icon, out);
  }

  public final void readFrom(DataInputStream in) throws IOException {
    read(in);
  }

  public final void writeTo(DataOutputStream out) throws IOException {
    write(out);
  }

  /**
   * The no-argument constructor leaves every field unset so that read can fill them.
   */
  public ImageEntry() {
  }
}
