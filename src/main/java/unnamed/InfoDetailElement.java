/*
 * Builds an article-style menu item from one JSON object: the shared item fields go to the base
 * constructor, the text fields are stored, and the Commands array becomes a PrimaryControlSet. The
 * constructor then mirrors several of these values into the alias fields below, pairing image URI
 * with imageUrl, foot note with footerText, synopsis with primaryText and byline with
 * fallbackText.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class InfoDetailElement extends BaseMenuItem {

	public String synopsis;
	public String title;
	public String body;
	public String byLine;
	public String publicationDate;
	public String imageUri;
	public String footNote;
	public PrimaryControlSet commands;
	public boolean shouldCacheImage;
	// The names MainForm reads.
	public String imageUrl;
	public String footerText;
	public String primaryText;
	public String fallbackText;
	public boolean highPriority;
	public ControlSet commandGroup;
	public String message = "";
	public String sourceName = "";
	public byte[] content = null;

    public final String toString() {
        return "InfoDetailElement";
    }
	
	public InfoDetailElement(JsonObject json) {
		super(json.getString("ContextData"), json.getString("Caption"), json.getInt("Order"), json.getString("Beacon"), null, json.getString("Key"), json.getString("ScreenTitle"), json.getString("Ticker"));
		this.byLine = json.getString("ByLine");
		this.imageUri = json.getString("ImageURI");
		this.title = json.getString("Title");
		this.body = json.getString("Body");
		this.publicationDate = json.getString("PublicationDate");
		this.synopsis = json.getString("Synopsis");
		this.footNote = json.getString("FootNote");
		
		json.getString("ExternalURL");

		buildCommands(json);

		this.commands = new PrimaryControlSet(json.getArray("Commands"));
		
		/**
		 * In some cases, we don't want to cache images. Indicate so, with the optional parameter
		 * we provide.
		 */
		this.shouldCacheImage = json.optBoolean("ShouldCacheImage", true);		
		this.imageUrl = this.imageUri;
		this.footerText = this.footNote;
		this.primaryText = this.synopsis;
		this.fallbackText = this.byLine;
		// The flag is the inverse of caching: an item sent with ShouldCacheImage false is marked
		// high priority, and when the key is absent the default true leaves it false.
		this.highPriority = !this.shouldCacheImage;
		this.commandGroup = this.commands;
	}

	private ObjectList buildCommands(JsonObject json) {
		
		ObjectList object = new ObjectList();
	
		try
		{
			JsonArray commandArray = json.getArray("Commands");

			int count = commandArray .elements.size();

			// An empty Commands array skips the loop and returns the empty list created first.
			if (count > 0) {
				object = new ObjectList(count);
				
				for (int i = 0; i < count; i++) {
					object.add(new ContextListPanel(commandArray.getObject(i)));
				}
			}
		} catch (JsonException ex) {
			// Parsing errors are logged and any other failure is swallowed, so the method returns
			// whatever list it had built so far.
			Log.log("JSON parsing error in " + getClass().getName() + " - Message: " + ex.getMessage());
		} catch (Throwable t) {
		}

		return object;
	}	
	
	public static Image loadLogoImage(){
		try{
			// Loads the logo from the application's resources; on any failure the method returns
			// null, so callers must handle a missing image.
			return Image.createImage("/logo.png");
		
		/**
		 * Broad exception catching to avoid unhandled exceptions being thrown
		 */
		}catch (IOException error) {
			Log.log("Failed to create interim image.");
		}catch(Throwable error){
			
		}
		return null;
	}

	public final void reset(){
	}
}
