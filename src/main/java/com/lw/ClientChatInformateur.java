/*
 * Low-priority thread that, while BMarcheInformateur is true, once a second clears the JTGroupe
 * table and writes one row per group member with its IP and running state, doing all table work on
 * the Swing thread through invokeAndWait.
 */
package com.lw;

class ClientChatInformateur extends Thread {
    // les variables
    private final ClientChat chat;

    //constructeur
    ClientChatInformateur(ClientChat chatP, Serveur serveurP, String nomP) {
        super(serveurP, nomP);
        chat=chatP;
    }

    // le thread
    public void run() {

        // Low priority keeps this refresh from competing with the chat threads.
        this.setPriority(MIN_PRIORITY);
        while (chat.BMarcheInformateur)
        {
            try
            {
                // la table est mise à jour sur le fil de Swing
                javax.swing.SwingUtilities.invokeAndWait(() -> {
                for(int i=0; i<chat.client.JTGroupe.getRowCount(); i++)
                    for(int j=0; j<chat.client.JTGroupe.getColumnCount(); j++)
                        chat.client.JTGroupe.setValueAt(null, i, j);
                 // Members beyond the table's row count are not shown.
                 for(int i=0; (i<chat.groupe.size()) && (i<chat.client.JTGroupe.getRowCount()); i++)
                 {
                     chat.client.JTGroupe.setValueAt(
                         ((ClientChat)chat.groupe.elementAt(i)).IP, i, 0);
                     chat.client.JTGroupe.setValueAt(
                         new Boolean(((ClientChat)chat.groupe.elementAt(i)).BMarche), i, 1);
                 }
                });
                 // Sleeps outside invokeAndWait, so the Swing thread is never held for the second.
                 Thread.sleep(1000);
            } catch(Exception e){}
        }
    }
}
