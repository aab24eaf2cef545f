package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Address;
import com.quaviza.handler.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Handles a container of math objects such as accents, fractions,
 * radicals and runs, tagging each finished child with its type code.
 */
public final class MathElementHandler extends ElementHandler {

    public MathElementHandler(ParseContext context) {
        super(context);
    }

    @Override
    public final void onElement(String qName, Attributes attributes) {

        // Each start of the element creates a new Address, so objects from an earlier container
        // never carry over.
        this.element = new Address();
    }
    
    /**
     * Twenty child names are dispatched, each to its own handler. Names are compared
     * case-insensitively, and any other tag is ignored.
     */
    @Override
    public final void onStartElement(String uri, String localName, 
            String name, Attributes attributes) {

        if(localName.equalsIgnoreCase("acc")) {

            this.childHandler = new AccentHandler(context);
            this.childHandler.beginChild(uri, localName, name, attributes);

        } else if(localName.equalsIgnoreCase("bar")) {

            this.childHandler = new BarParser(context);
            this.childHandler.beginChild(uri, localName, name, attributes);

        } else if(localName.equalsIgnoreCase("box")) {

            this.childHandler = new BoxHandler2(context);
            this.childHandler.beginChild(uri, localName, name, attributes);

        } else if(localName.equalsIgnoreCase("borderBox")) {

            this.childHandler = new BorderBoxParser(context);
            this.childHandler.beginChild(uri, localName, name, attributes);

        } else if(localName.equalsIgnoreCase("d")) {

            this.childHandler = new DelimiterHandler(context);
            this.childHandler.beginChild(uri, localName, name, attributes);

        } else if(localName.equalsIgnoreCase("eqArr")) {

            this.childHandler = new EqArrHandler(context);
            this.childHandler.beginChild(uri, localName, name, attributes);

        } else if(localName.equalsIgnoreCase("f")) {

            this.childHandler = new FractionHandler(context);
            this.childHandler.beginChild(uri, localName, name, attributes);

        } else if(localName.equalsIgnoreCase("func")) {

            this.childHandler = new FunctionHandler(context);
            this.childHandler.beginChild(uri, localName, name, attributes);

        } else if(localName.equalsIgnoreCase("groupChr")) {

            this.childHandler = new GroupCharHandler(context);
            this.childHandler.beginChild(uri, localName, name, attributes);

        } else if(localName.equalsIgnoreCase("limLow")) {

            this.childHandler = new LimLowHandler(context);
            this.childHandler.beginChild(uri, localName, name, attributes);

        } else if(localName.equalsIgnoreCase("limUpp")) {

            this.childHandler = new LimUppHandler(context);
            this.childHandler.beginChild(uri, localName, name, attributes);
            
        } else if(localName.equalsIgnoreCase("m")) {

            this.childHandler = new MathRowHandler(context);
            this.childHandler.beginChild(uri, localName, name, attributes);

        } else if(localName.equalsIgnoreCase("nary")) {

            this.childHandler = new NaryHandler(context);
            this.childHandler.beginChild(uri, localName, name, attributes);

        } else if(localName.equalsIgnoreCase("phant")) {

            this.childHandler = new PhantomHandler(context);
            this.childHandler.beginChild(uri, localName, name, attributes);

        } else if(localName.equalsIgnoreCase("rad")) {

            this.childHandler = new RadicalHandler(context);
            this.childHandler.beginChild(uri, localName, name, attributes);

        } else if(localName.equalsIgnoreCase("sPre")) {

            this.childHandler = new PreSubSupHandler(context);
            this.childHandler.beginChild(uri, localName, name, attributes);

        } else if(localName.equalsIgnoreCase("sSub")) {

            this.childHandler = new SubscriptHandler(context);
            this.childHandler.beginChild(uri, localName, name, attributes);

        } else if(localName.equalsIgnoreCase("sSubSup")) {

            this.childHandler = new SubSupHandler(context);
            this.childHandler.beginChild(uri, localName, name, attributes);

        } else if(localName.equalsIgnoreCase("sSup")) {

            this.childHandler = new SupHandler(context);
            this.childHandler.beginChild(uri, localName, name, attributes);

        } else if(localName.equalsIgnoreCase("r")) {

            this.childHandler = new RunHandler(context);
            this.childHandler.beginChild(uri, localName, name, attributes);
        }
    }
    
    /**
     * Each recognised child gets a numeric type code and is then added with addChild(node),
     * without a key. The code is the only marker of its kind set here.
     */
    @Override
    public final void onEndElement(String uri, String localName) {

        final ChartNode node = this.childHandler.getElement();
        if(node != null) {
            
            // Codes run from 2 for acc up to 21 for r, in the same order as the branches in
            // onStartElement. For example, f is 8 and sSub is 18. Each code is a literal, so
            // reordering the branches does not change any code.
            if(node.name.equalsIgnoreCase("acc")) {

                // The code is written onto the child's node before addChild, overwriting any type
                // the child handler had set.
                node.type = 2;
                this.element.addChild(node);
                
            } else if(node.name.equalsIgnoreCase("bar")) {

                node.type = 3;
                this.element.addChild(node);
            
            } else if(node.name.equalsIgnoreCase("box")) {

                node.type = 4;
                this.element.addChild(node);

            } else if(node.name.equalsIgnoreCase("borderBox")) {

                node.type = 5;
                this.element.addChild(node);

            } else if(node.name.equalsIgnoreCase("d")) {

                node.type = 6;
                this.element.addChild(node);

            } else if(node.name.equalsIgnoreCase("eqArr")) {

                node.type = 7;
                this.element.addChild(node);

            } else if(node.name.equalsIgnoreCase("f")) {

                node.type = 8;
                this.element.addChild(node);

            } else if(node.name.equalsIgnoreCase("func")) {

                node.type = 9;
                this.element.addChild(node);
    
            } else if(node.name.equalsIgnoreCase("groupChr")) {

                node.type = 10;
                this.element.addChild(node);
                
            } else if(node.name.equalsIgnoreCase("limLow")) {

                node.type = 11;
                this.element.addChild(node);
            
            } else if(node.name.equalsIgnoreCase("limUpp")) {

                node.type = 12;
                this.element.addChild(node);
                
            } else if(node.name.equalsIgnoreCase("m")) {

                node.type = 13;
                this.element.addChild(node);

            } else if(node.name.equalsIgnoreCase("nary")) {

                node.type = 14;
                this.element.addChild(node);
                
            } else if(node.name.equalsIgnoreCase("phant")) {

                node.type = 15;
                this.element.addChild(node);
    
            } else if(node.name.equalsIgnoreCase("rad")) {

                node.type = 16;
                this.element.addChild(node);
    
            } else if(node.name.equalsIgnoreCase("sPre")) {

                node.type = 17;
                this.element.addChild(node);                
                
            } else if(node.name.equalsIgnoreCase("sSub")) {

                node.type = 18;
                this.element.addChild(node);                

            } else if(node.name.equalsIgnoreCase("sSubSup")) {

                node.type = 19;
                this.element.addChild(node);                                

            } else if(node.name.equalsIgnoreCase("sSup")) {

                node.type = 20;
                this.element.addChild(node);                

            } else if(node.name.equalsIgnoreCase("r")) {

                // r takes the last code. A node whose name matches none of these branches is
                // dropped and gets no type.
                node.type = 21;
                this.element.addChild(node);
            }
        }
    }
}
