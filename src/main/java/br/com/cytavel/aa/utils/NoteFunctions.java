/*
 * Converts the private notes file to and from a list of NoteFileModel. Reading chains
 * getNotesStringFile, readText and getNoteList, and readNoteList runs all three. saveNote
 * serializes a list and replaces the file. DriveServiceHelper reads Drive content with the same
 * readText. I/O and parse errors are logged or turned into an empty string or list, not thrown.
 */
package br.com.cytavel.aa.utils;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import br.com.cytavel.aa.model.NoteFileModel;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Reads and writes the notes file: a notes element holding one note element per point, with the
 * point's uid as name, the version, and the note as text.
 */
public class NoteFunctions {
    private static final String TAG = NoteFunctions.class.getSimpleName();
    /**
     * saveNote always writes this name, whatever file name the readers are given.
     */
    private static final String NOTES_FILE = "YourNotes.xml";

    /**
     * The notes of the file, an empty list when there is none.
     */
    public static ArrayList<NoteFileModel> readNoteList(Context ctx, String fileName) {
        // A missing or unreadable file becomes "", which gives an empty list.
        return getNoteList(getNotesStringFile(ctx, fileName));
    }

    /**
     * Parses the text of a notes file.
     */
    public static ArrayList<NoteFileModel> getNoteList(String content) {
        ArrayList<NoteFileModel> noteList = new ArrayList<>();
        // The list returned is always a new, mutable list, even when there is nothing to parse.
        if (content == null || content.isEmpty())
            return noteList;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            // Only note start tags are read; the notes root, whitespace and any other elements are
            // skipped.
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("note")) {
                    NoteFileModel noteFileModel = new NoteFileModel();
                    noteFileModel.setName(parser.getAttributeValue(null, "name"));
                    // If the version attribute is missing or not a number, parseLong throws. The
                    // catch below then stops parsing, and the list keeps only the notes read
                    // before that one.
                    noteFileModel.setVersion(Long.parseLong(parser.getAttributeValue(null, "version")));
                    // nextText returns the note's text, or "" for an empty element, and leaves the
                    // parser on the closing tag. A note that contains child elements throws
                    // instead.
                    noteFileModel.setContent(parser.nextText());
                    noteList.add(noteFileModel);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to read the notes", e);
        }
        // After an error, the notes parsed so far are still returned.
        return noteList;
    }

    public static void saveNote(Context ctx, ArrayList<NoteFileModel> noteList) {
        // MODE_PRIVATE replaces the file's content, and the file is opened before the XML is
        // built, so an IOException while building leaves it empty.
        try (FileOutputStream outputStream = ctx.openFileOutput(NOTES_FILE, Context.MODE_PRIVATE)) {
            StringWriter writer = new StringWriter();
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "notes");
            for (NoteFileModel note : noteList) {
                serializer.startTag(null, "note");
                serializer.attribute(null, "name", note.getName());
                serializer.attribute(null, "version", String.valueOf(note.getVersion()));
                // XmlSerializer escapes characters such as & and <, so note text round-trips
                // through getNoteList.
                serializer.text(note.getContent());
                serializer.endTag(null, "note");
            }
            serializer.endTag(null, "notes");
            serializer.endDocument();
            // The whole document is built in memory and then written in a single call.
            outputStream.write(writer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(TAG, "Unable to save the notes", e);
        }
    }

    /**
     * The whole of a stream as UTF-8 text.
     */
    static String readText(InputStream inputStream) {
        // "\A" matches only at the start of input, so next() returns the entire rest of the stream
        // as one token. An empty stream has no token and gives "".
        Scanner scanner = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }

    /**
     * The file's text, empty when there is none.
     */
    public static String getNotesStringFile(Context ctx, String fileName) {
        // A missing file raises FileNotFoundException, an IOException, so it reads as "" and not
        // as an error.
        try (FileInputStream inputStream = ctx.openFileInput(fileName)) {
            return readText(inputStream);
        } catch (IOException e) {
            return "";
        }
    }
}
