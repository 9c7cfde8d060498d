public class Consumer extends Thread{
    Buffer buf;

    public Consumer(Buffer b){
        buf=b;
    }
    public void run(){
        String line=buf.get();

        String htmlTagBuf="";
        while(line!=null) {
            String output = "";
            // Lines build up in htmlTagBuf so that a tag spanning several lines is removed once
            // its '>' arrives.
            htmlTagBuf+=line+"\n";

            // HTML-Tags entfernen, nur Text vor vollständigen Tags ausgeben
            int startingTagIndex=htmlTagBuf.indexOf('<');

            while(startingTagIndex>=0){
                int endingTagIndex=htmlTagBuf.indexOf('>',startingTagIndex);
                if(endingTagIndex>=0){
                    // Text is printed only when a complete tag follows it. Anything after the last
                    // complete tag stays in htmlTagBuf until a later tag or the end of the page.
                    output+=htmlTagBuf.substring(0,startingTagIndex);
                    htmlTagBuf=htmlTagBuf.substring(endingTagIndex+1,htmlTagBuf.length());
                    startingTagIndex=htmlTagBuf.indexOf('<');
                }else{
                    startingTagIndex=-1;
                }
            }
            System.out.print(output);


            line=buf.get();
        }
        System.out.print(htmlTagBuf);       // Text nach dem letzten Tag ausgeben
        // Here get returned null before the end mark was consumed, for example after an
        // interrupted wait.
        if(!buf.isEOF()) System.out.print("Error during reading from buffer");
    }
}
