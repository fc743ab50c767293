package com.galletro.utilities.xml.statemachine;

import com.galletro.utilities.statemachine.Environment;
import com.galletro.utilities.statemachine.StateMachineException;
import com.galletro.utilities.statemachine.UserEnvironment;
import com.galletro.utilities.xml.SAXParserPool;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that turns parser callbacks into state-machine events on one environment, so an
 * instance serves one document at a time.
 */
public class SAXEventGenerator<T extends UserEnvironment> extends DefaultHandler {

        private static Logger logger = Logger.getLogger(SAXEventGenerator.class);
        private Environment<T> environment;
        private XMLStateMachine<T> stateMachine;

        /**
         * Creates a SAXEventGenerator to an environment
         * @param stateMachine state machine to use
         * @param executionEnvironment Associated execution environment
         */
        public SAXEventGenerator(XMLStateMachine<T> stateMachine, T executionEnvironment) {
            this.stateMachine = stateMachine;
            // The environment starts from the machine's initial state and is kept for the whole
            // parse.
            this.environment = stateMachine.createInitialEnvironment(executionEnvironment);
        }

        /**
         * Parse an InputStream, and pass events to the State-Machine
         * @param inputStream
         * @throws ParserConfigurationException
         * @throws SAXException
         * @throws IOException
         */
        public void parse(InputStream inputStream) throws ParserConfigurationException, SAXException, IOException {
            SAXParser parser = null;
            try {
                // Parsers come from a shared pool and must be returned even when parsing fails,
                // hence the finally block.
                parser = SAXParserPool.get();
                parser.parse(inputStream, this);
                // Check if the state is the final state
                checkFinalState();
            }
            finally {
                if (parser != null)
                    SAXParserPool.release(parser);
            }
        }

        /**
         * Transform the XML stream, and pass events to the State-Machine
         * @param transformer XSLT transformer to use
         * @param inputStream input stream to transform
         * @throws SAXException
         * @throws TransformerException
         */
        public void parse(Transformer transformer, InputStream inputStream) throws SAXException, TransformerException {
            // The transformer's output is fed straight into this handler, so events reflect the
            // transformed document, not the raw input.
            transformer.transform(new StreamSource(inputStream), new SAXResult(this));
            // Check if the state is the final state
            checkFinalState();
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            // Events use namespace URI and local name, so patterns must be built with the
            // two-argument constructors to match namespaced input.
            EventStartElement event = new EventStartElement(uri, localName, attributes);
            try {
                environment.event(event);
            }
            catch(StateMachineException exc) {
                // A state-machine failure is logged and wrapped so the parser aborts the document.
                logger.error(event, exc);
                throw new SAXException(exc);
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            EventEndElement event = new EventEndElement(uri, localName);
            try {
                environment.event(event);
            }
            catch(StateMachineException exc) {
                logger.error(event, exc);
                throw new SAXException(exc);
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            // SAX may split one text node over several calls, so a single text may arrive as
            // multiple events.
            String text = new String(ch, start, length);
            // Whitespace-only runs, such as indentation between tags, produce no event.
            if (text.trim().equals(""))
                return;
            
            EventText event = new EventText(text);
            try {
                environment.event(event);
            }
            catch(StateMachineException exc) {
                logger.error(event, exc);
                throw new SAXException(exc);
            }
        }

        /**
         * Check if we are in the final state
         * @throws SAXException
         */
        private void checkFinalState() throws SAXException {
            // Reaching end of input is not enough; the machine must also sit in a final state or
            // the document is rejected.
            if (!stateMachine.isTerminated(environment))
                throw new SAXException("Machine terminates in an illegal state: " + environment.getCurrentState().getStateName());
        }
    }
