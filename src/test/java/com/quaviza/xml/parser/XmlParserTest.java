package com.quaviza.xml.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quaviza.xml2.ParseException;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class XmlParserTest {

   /** Records the events; onElement is a start tag, onAttributes an end tag. */
   private static final class Recorder implements ParserListener {
      final List<String> events = new ArrayList<String>();

      public void onPendingText(String text) {
         events.add("text:" + text);
      }

      public void onElement(String name, Map attributes, String suffix, int position) {
         events.add("start:" + suffix + "|" + name + attributes + "@" + position);
      }

      public void onStart() {
         events.add("begin");
      }

      public void onAttributes(String name, String suffix) {
         events.add("end:" + suffix + "|" + name);
      }
   }

   private static List<String> parse(String xml) {
      Recorder recorder = new Recorder();
      new XmlParser(false, StandardCharsets.UTF_8).addListener(recorder)
            .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
      return recorder.events;
   }

   @Test
   public void parsesWellFormedDocument() {
      String xml = "<?xml version=\"1.0\"?>\n<!DOCTYPE r [<!ENTITY x \"y>\">]><r a='1 &amp; \"2\"' b=\"&#x41;&#66;&lt;\">"
            + "<!-- a - comment --><p:c v = \"1\"/>t&gt;x<![CDATA[<raw>]]]></r>";
      List<String> events = parse(xml);
      assertEquals("[begin, text:\n, start:|r{a=1 & \"2\", b=AB<}@" + xml.indexOf("<r")
            + ", start:p|c{v=1}@" + xml.indexOf("<p:c") + ", end:p|c, text:t>x<raw>], end:|r]",
            events.toString());
   }

   @Test
   public void endsUnclosedInnerElements() {
      // VML text holds "<br>" without an end tag
      assertEquals("[begin, start:v|div{}@0, start:|br{}@7, text:a, end:|br, end:v|div]",
            parse("<v:div><br>a</v:div >").toString());
   }

   @Test
   public void rejectsMalformedInput() {
      String[] bad = {
            "<a b></a>",            // attribute without value
            "<a b=></a>",           // missing value
            "<a></b>",              // mismatched end tag
            "</a>",                 // end tag without start
            "< a/>",                // space before the name
            "<a/ >",                // broken empty tag
            "<a>&nbsp;</a>",        // unknown entity
            "<a>x & y</a>",         // bare ampersand
            "<a b=\"<\"/>",         // '<' in a value
            "<!x>",                 // unknown markup
            "<a>",                  // unclosed element
            "<a b=\"1",             // unterminated value
            "<a><!-- open",         // unterminated comment
            "<a></a b>",            // two names in an end tag
      };
      for (String xml : bad) {
         try {
            parse(xml);
            fail("accepted " + xml);
         } catch (Exception e) {
            assertTrue(xml + " -> " + e, e instanceof ParseException);
         }
      }
   }
}
