/*
 * Holds one forum post that Gson parses and PostItem$$Parcelable carries, and turns its raw text
 * into display markup. getMessage runs the stored text through getDisplayMessage, which applies a
 * fixed chain of regex rewrites: quote blocks first, then strong, underline, italic and strike
 * markers, then labelled links, and last bare [[...]] links. getInitialMessage returns the text
 * unconverted.
 */
package com.jalnotro.talk.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.parceler.Parcel;
import org.parceler.apache.commons.lang.StringUtils;

@Parcel
public class PostItem {

  @SerializedName("username")
  public String username;

  @SerializedName("id")
  public String id;

  @SerializedName("post")
  public String message;

  @SerializedName("posted_at")
  public String posted_at;

  @SerializedName("images")
  public ArrayList<PostImageBundle> images;

  @SerializedName("gif")
  public PostGif gif;


  @SerializedName("thread_id")
  public String thread_id;

  @SerializedName("highlighting")
  public String highlighting;

  @SerializedName("bookmark")
  public boolean isBookmarked;

  public String getMessage() {
    return getDisplayMessage(this.message);
  }

  /**
   * message must not be null, because replaceAll is called on it at once. Each step works on the
   * output of the step before, so the order of the rewrites decides which markup wins.
   */
  public static String getDisplayMessage(String message) {

    // In the quote pattern, '.' does not match newlines, so newlines are swapped for a placeholder
    // tag first to let a quote span several lines, and are swapped back afterwards.
    String modifiedMessage = message.replaceAll("\n", "<scbrtag>");

    // Check for Quote
    String pattern =
        "(.*)\\[quote\\s+(.+?)\\](?:\\s|<br>)*(.+?)(?:\\s|<br>)*\\[/quote\\]";
    // Example: "hi [quote bob] yo [/quote]" becomes "<blockQuote>hi
    // <customName>bob</customName>\n\nyo</blockQuote>", since group 1 keeps any text before the
    // quote inside the block.
    String replacement = "<blockQuote>$1<customName>$2</customName>\n\n$3</blockQuote>";
    modifiedMessage = modifiedMessage.replaceAll(pattern, replacement);

    // Check for line breaks
    modifiedMessage = modifiedMessage.replace("<scbrtag>", "\n");
    modifiedMessage = modifiedMessage.replace("<scbrtag>", "\n");

    // Check for Strong Text
    pattern = "(\\s|\n|^)\\*(\\S.*?\\S?)\\*(?=[\\s\\.,\\?\\!\\'\\\"]|\n|$)";
    // Example: "a *bold* b" becomes "a <strong>bold</strong> b". The marker must follow whitespace
    // or the start of a line, and must be followed by whitespace, listed punctuation or the end.
    replacement = "$1<strong>$2</strong>";
    modifiedMessage = modifiedMessage.replaceAll(pattern, replacement);

    // Check for Underline Text
    pattern = "(\\s|\n|^)_(\\S.*?\\S?)_(?=[\\s\\.,\\?\\!\\'\\\"]|\n|$)";
    replacement = "$1<u>$2</u>";
    modifiedMessage = modifiedMessage.replaceAll(pattern, replacement);

    // Check for Italic Text
    pattern = "(\\s|\n|^)\\^(\\S.*?\\S?)\\^(?=[\\s\\.,\\?\\!\\'\\\"]|\n|$)";
    replacement = "$1<i>$2</i>";
    modifiedMessage = modifiedMessage.replaceAll(pattern, replacement);

    // Check for Strike through  Text
    pattern = "(\\s|\n|^)--(\\S.*?\\S?)--(?=[\\s\\.,\\?\\!\\'\\\"]|\n|$)";
    replacement = "$1<strike>$2</strike>";
    modifiedMessage = modifiedMessage.replaceAll(pattern, replacement);

    // Labelled links are handled before the bare [[...]] rule, so that rule sees only the tokens
    // left untouched, which are those with no label.
    modifiedMessage = replaceBracketsWithHyperlink(modifiedMessage);

    // Check for [[Link]] Text
    pattern = "\\[\\[([^\\]]+)\\]\\]";
    // Example: "[[abc]]" becomes "<a href=abc>abc</a>", with no scheme added.
    replacement = "<a href=$1>$1</a>";
    modifiedMessage = modifiedMessage.replaceAll(pattern, replacement);

    return modifiedMessage;
  }

  // example of the Brackets with Hyperlink Text: [[https://www.google.com Google]]
  private static String replaceBracketsWithHyperlink(String message) {
    String modifiedMessage = message;
    // Group 1 is the target up to the first whitespace, and group 2 is the rest before the closing
    // brackets; for "[[abc Label]]" they are "abc" and " Label".
    String bracketPattern = "\\[\\[([^\\s]+)(.*?)\\]\\]";
    Pattern pattern = Pattern.compile(bracketPattern);
    Matcher matcher = pattern.matcher(modifiedMessage);
    while (matcher.find()) {
      String descriptiveText = matcher.group(2);
      // A blank label leaves the token for the bare-link rule in getDisplayMessage.
      if (descriptiveText != null && StringUtils.isNotBlank(descriptiveText)) {
        String hrefText = matcher.group(1);
        if (!hrefText.startsWith("http")) {
          hrefText = "https://" + hrefText;
        }
        String replacement = "<a href=" + hrefText + ">" + descriptiveText + "</a>";
        // The matcher scans the unchanged input while the edits go to the copy, and replace swaps
        // every occurrence of the matched text.
        modifiedMessage = modifiedMessage.replace(matcher.group(), replacement);
      }
    }

    return modifiedMessage;
  }

  public String getInitialMessage() {
    return message;
  }

  public String getHighlighting() {
    return highlighting;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public String getUsername() {
    return username;
  }

  public String getPosted_at() {
    return posted_at;
  }

  public boolean isBookmarked() {
    return isBookmarked;
  }

  public void setBookmarked(boolean isBookmarked) {
    this.isBookmarked = isBookmarked;
  }

  public String getThread_id() {
    return thread_id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public ArrayList<PostImageBundle> getImages() {
    return images;
  }
}
