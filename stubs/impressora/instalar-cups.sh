#!/bin/sh
# Stand-in for the shop's printers: sets up, with Debian's CUPS, the print queues the program prints to:
# CUPOM (the seeded receipt printer `impressora_cupom`; the production tickets and the drawer pulse go
# there too) and IMPRESSORA_A4 (the seeded `impressora_a4`). Each queue has a file device: what the
# program sends (the PostScript of a report, the ESC/POS bytes of the drawer) is written unchanged to
# <folder>/<queue>, each job replacing the one before; the driver arquivo.ppd beside this script only
# copies, and gives the pages: an 80 mm roll on CUPOM, A4 on IMPRESSORA_A4. CUPOM is the default printer.
# Run as root: sh stubs/impressora/instalar-cups.sh [folder]   (folder: default /var/spool/impressoras)
set -e
export LC_ALL=C
PASTA="${1:-/var/spool/impressoras}"
FILAS="CUPOM IMPRESSORA_A4"
PPD="$(cd "$(dirname "$0")" && pwd)/arquivo.ppd"
rodando() { lpstat -r 2>/dev/null | grep -q 'scheduler is running'; }

# cups-bsd: Java hands a print job to lpr
if ! command -v cupsd >/dev/null 2>&1 || ! command -v lpadmin >/dev/null 2>&1 || ! command -v lpr >/dev/null 2>&1 \
        || [ ! -x /usr/lib/cups/filter/gziptoany ]; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq --no-install-recommends cups cups-client cups-bsd >/dev/null
fi

# CUPS refuses a file device unless cups-files.conf allows it
if ! grep -q '^FileDevice Yes' /etc/cups/cups-files.conf; then
    echo 'FileDevice Yes' >> /etc/cups/cups-files.conf
    if rodando; then
        systemctl restart cups 2>/dev/null || { kill "$(pidof cupsd)"; sleep 1; }
    fi
fi

# the scheduler: the machine's service where it has one, else cupsd on its own
if ! rodando; then
    systemctl start cups 2>/dev/null || cupsd
    i=0
    while ! rodando && [ $i -lt 30 ]; do sleep 1; i=$((i + 1)); done
fi

mkdir -p "$PASTA"
for FILA in $FILAS; do
    # made beforehand and readable by all: a job empties the file but keeps its mode
    touch "$PASTA/$FILA"
    chmod 666 "$PASTA/$FILA"
    lpadmin -p "$FILA" -E -v "file:$PASTA/$FILA" -P "$PPD" 2>/dev/null
done
lpadmin -p IMPRESSORA_A4 -o PageSize=A4
lpadmin -d CUPOM
lpstat -v
